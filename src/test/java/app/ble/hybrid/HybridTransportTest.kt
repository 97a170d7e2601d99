/*
 * Robolectric tests that call the hybrid transport method channel of a LaunchedApp the way Dart
 * would, then check both the replies and the Bluetooth side effects. RecordingAdvertiser replaces
 * the platform advertiser so the tests can see what was advertised and which callbacks still run.
 * The scanner shadow exposes the active scans, whose callback is fed fake results to check the
 * reports sent to Dart.
 */
package app.ble.hybrid

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid
import br.com.zalvatra.zalvatra18app.LaunchedApp
import io.flutter.plugin.common.BinaryMessenger.Reply
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowLog

/** The advertiser as the device: keeps what advertising was started with, while it runs. */
@Implements(BluetoothLeAdvertiser::class)
class RecordingAdvertiser {
    var data: AdvertiseData? = null
    var scanResponse: AdvertiseData? = null
    /**
     * A set keyed by callback, so restarting with the same callback does not count twice; data and
     * scanResponse keep the last start's values even after a stop.
     */
    val running = mutableSetOf<AdvertiseCallback>()

    @Implementation
    fun startAdvertising(settings: AdvertiseSettings, data: AdvertiseData, scanResponse: AdvertiseData?, callback: AdvertiseCallback) {
        this.data = data
        this.scanResponse = scanResponse
        running.add(callback)
    }

    @Implementation
    fun stopAdvertising(callback: AdvertiseCallback) {
        running.remove(callback)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingAdvertiser::class])
class HybridTransportTest {
    private val channel = "com.example/hybrid_transport"
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private val service = ParcelUuid(HybridTransportPlugin.SERVICE_UUID)
    private val advertising = mapOf(
        "advertisingData" to byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9),
        "scanResponseData" to byteArrayOf(7),
        "txPowerLevel" to "low",
        "connectable" to false
    )

    /**
     * Bluetooth is enabled before the app starts, because the adapter hands out its advertiser and
     * scanner only while it is on.
     */
    private fun launch(): LaunchedApp {
        shadowOf(adapter).setEnabled(true)
        return LaunchedApp()
    }

    private fun advertiser() = Shadow.extract<RecordingAdvertiser>(adapter.bluetoothLeAdvertiser)

    @Test
    fun bleAdvertisingStartsUpdatesAndStops() {
        val app = launch()
        assertEquals(Reply("success", true), app.call(channel, "startBLEAdvertising", advertising))
        val data = advertiser().data!!
        // The advertising bytes go out as manufacturer data under id 0x4C next to the service
        // UUID, and the scan-response bytes go out as service data under that UUID.
        assertEquals(listOf(service), data.serviceUuids)
        assertArrayEquals(byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9), data.manufacturerSpecificData[0x4C])
        assertArrayEquals(byteArrayOf(7), advertiser().scanResponse!!.serviceData[service])

        assertEquals(Reply("success", true), app.call(channel, "updateBLEAdvertising", advertising + ("advertisingData" to byteArrayOf(5))))
        assertArrayEquals(byteArrayOf(5), advertiser().data!!.manufacturerSpecificData[0x4C])
        // Only one callback is running after the update, so updating does not leave a second
        // advertisement behind.
        assertEquals(1, advertiser().running.size)
        assertEquals(Reply("success", true), app.call(channel, "stopBLEAdvertising"))
        assertTrue(advertiser().running.isEmpty())
    }

    @Test
    fun withoutAnAdvertiserAdvertisingIsNotAvailable() {
        // The app is built without launch and with Bluetooth reported as unsupported, so it has no
        // advertiser.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        val app = LaunchedApp()
        assertEquals("BLE_NOT_AVAILABLE", app.call(channel, "startBLEAdvertising", advertising).value)
    }

    @Test
    fun scanResultsReachDartAsAdvertisingReports() {
        val app = launch()
        assertEquals(Reply("success", true), app.call(channel, "startBLEScanning", mapOf("scanMode" to "balanced", "reportDelay" to 0)))
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val scan = scanner.activeScans.single()
        // The scan is filtered on the service UUID, and the mode string balanced maps to
        // SCAN_MODE_BALANCED.
        assertEquals(service, scan.scanFilters().single().serviceUuid)
        assertEquals(ScanSettings.SCAN_MODE_BALANCED, scan.scanSettings()!!.scanMode)

        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        // Each delivery builds a ScanResult with RSSI -60 and timestamp 0 from raw advertisement
        // bytes and hands it straight to the callback the plugin registered.
        fun deliver(vararg adStructures: Int) = scan.scanCallback()!!.onScanResult(
            1, ScanResult(device, ScanRecord.parseFromBytes(adStructures.map { it.toByte() }.toByteArray()), -60, 0)
        )
        // An AD structure is a length byte that counts the type and the payload, followed by the
        // type: here 3 covers 0x09, the complete local name, and the two letters of PX. In the
        // first delivery, 11 covers 0xFF, the little-endian id bytes 0x4C 0x00 and eight data
        // bytes, and 6 covers 0x16, UUID 0x1234 and three 9s.
        val name = intArrayOf(3, 0x09, 'P'.code, 'X'.code)
        // Manufacturer data (0x4C) is preferred over the service data of 0x1234.
        deliver(11, 0xFF, 0x4C, 0x00, 0xAB, 1, 2, 3, 4, 5, 6, 7, 6, 0x16, 0x34, 0x12, 9, 9, 9, *name)
        deliver(12, 0x16, 0x34, 0x12, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        deliver(5, 0xFF, 0x4C, 0x00, 1, 2)
        deliver(2, 0x01, 0x06)
        val reports = app.sentToDart(channel, "onBLEAdvertisingReceived").map { it.arguments as Map<*, *> }
        // peerId is the hex of eight bytes: all eight manufacturer bytes in the first report and
        // the first eight of nine service-data bytes in the second; two bytes in the third and
        // none in the fourth give unknown.
        assertEquals(listOf("ab01020304050607", "0102030405060708", "unknown", "unknown"), reports.map { it["peerId"] })
        assertEquals(listOf("PX", "Unknown", "Unknown", "Unknown"), reports.map { it["deviceName"] })
        assertArrayEquals(byteArrayOf(0xAB.toByte(), 1, 2, 3, 4, 5, 6, 7), reports[0]["data"] as ByteArray)
        assertArrayEquals(ByteArray(0), reports[3]["data"] as ByteArray)
        assertEquals(listOf(device.address, -60), listOf(reports[0]["address"], reports[0]["rssi"]))

        assertEquals(Reply("success", true), app.call(channel, "stopBLEScanning"))
        assertTrue(scanner.scanCallbacks.isEmpty())
    }

    @Test
    fun stopAllTransportsStopsAdvertisingAndScanning() {
        val app = launch()
        app.call(channel, "startBLEAdvertising", advertising)
        app.call(channel, "startBLEScanning")
        assertEquals(Reply("success", true), app.call(channel, "stopAllTransports"))
        assertTrue(advertiser().running.isEmpty())
        assertTrue(shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isEmpty())
        // One reply only: a second one would throw and be logged by the messenger.
        assertTrue(ShadowLog.getLogsForTag("BinaryMessenger").isEmpty())
    }

    @Test
    fun destroyingTheActivityDetachesThePlugin() {
        val app = launch()
        assertEquals(Reply("success", true), app.call(channel, "startBLEAdvertising", advertising))
        assertEquals(1, advertiser().running.size)
        assertEquals(Reply("success", true), app.call(channel, "startBLEScanning"))
        // Taking the activity through pause, stop and destroy, with no channel call, must end both
        // the advertising and the scanning.
        app.controller.pause().stop().destroy()
        assertTrue(advertiser().running.isEmpty())
        assertTrue(shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isEmpty())
        // After destruction the channel answers notImplemented, so no handler is left on it.
        assertEquals(Reply("notImplemented"), app.call(channel, "stopBLEAdvertising"))
    }

    @Test
    fun wifiDirectInitializesOnlyWhenPresent() {
        assertEquals(Reply("success", true), launch().call(channel, "initializeWiFiDirect"))
        val application = RuntimeEnvironment.getApplication() as Application
        // Removing the Wi-Fi P2P service after the first launch affects only the second app, which
        // must report Wi-Fi Direct as unavailable.
        Shadow.extract<ShadowContextImpl>(application.baseContext).removeSystemService(Context.WIFI_P2P_SERVICE)
        assertEquals("WIFI_DIRECT_NOT_AVAILABLE", launch().call(channel, "initializeWiFiDirect").value)
    }
}
