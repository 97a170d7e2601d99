/*
 * Tests device discovery, bonded-device listing, connecting, pairing and the network-settings
 * prompt, across the mesh, classic and Wi-Fi Direct channels. Bluetooth comes from Robolectric's
 * adapter and LE scanner shadows, with two bonded devices set before each launch. Wi-Fi Direct
 * comes from the shadow below, which always finds one peer. The discovery calls block for a fixed
 * scan window, so background threads deliver results while the call is still running, and the
 * tests assert a minimum elapsed time. Pairing checks that a bond-state receiver is registered
 * once and unregistered when the activity is destroyed.
 */
package app.bluetooth2

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import android.provider.Settings
import app.pairing.PairingReceiver
import br.com.zalvatra.zalvatra18app.LaunchedApp
import io.flutter.plugin.common.BinaryMessenger.Reply
import kotlin.concurrent.thread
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWifiP2pManager

/** Wi-Fi Direct as the device: discovery starts, and each peer request answers [peers]. */
@Implements(WifiP2pManager::class)
class PeerListShadow : ShadowWifiP2pManager() {
    /**
     * Reports success at once, so the app treats peer discovery as started.
     */
    @Implementation
    fun discoverPeers(channel: WifiP2pManager.Channel, listener: WifiP2pManager.ActionListener?) {
        listener?.onSuccess()
    }

    @Implementation
    fun requestPeers(channel: WifiP2pManager.Channel, listener: WifiP2pManager.PeerListListener) {
        listener.onPeersAvailable(WifiP2pDeviceList(ArrayList(peers)))
    }

    /**
     * Does nothing and never calls the listener.
     */
    @Implementation
    fun stopPeerDiscovery(channel: WifiP2pManager.Channel, listener: WifiP2pManager.ActionListener?) {}

    companion object {
        /**
         * This single peer is shared by every test that installs the shadow, and it appears in
         * peerEntry.
         */
        val peers = listOf(WifiP2pDevice().apply { deviceAddress = "02:00:00:00:00:0a"; deviceName = "Tab" })
    }
}

@RunWith(RobolectricTestRunner::class)
class DiscoveryAndPairingTest {
    private val mesh = "zalvatra18/mesh"
    private val classic = "zalvatra18/bluetooth_classic"
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * One bonded device has a name and one does not, which checks how a missing name is handled.
     */
    private val bonded = adapter.getRemoteDevice("00:00:00:00:00:B1").also { shadowOf(it).setName("Galaxy S") }
    private val unnamed = adapter.getRemoteDevice("00:00:00:00:00:B2")
    /**
     * This is the entry the app is expected to build for the shadow's peer. The peer address is
     * prefixed with WIFI:, and the other fields are fixed values.
     */
    private val peerEntry = mapOf(
        "deviceId" to "WIFI:02:00:00:00:00:0a", "deviceName" to "Tab", "signalStrength" to -40,
        "distance" to 20.0, "isOnline" to true, "hasApp" to true, "meshEnabled" to true
    )

    private fun launch(bluetoothOn: Boolean = true): LaunchedApp {
        shadowOf(adapter).setEnabled(bluetoothOn)
        // Bonded devices are set before launch, together with the adapter state.
        shadowOf(adapter).setBondedDevices(setOf(bonded, unnamed))
        return LaunchedApp()
    }

    /**
     * distance comes from the activity's own rssiToDistance for -48, so this entry does not fix
     * that formula.
     */
    private fun bondedEntry(app: LaunchedApp) = mapOf(
        "deviceId" to "BT:00:00:00:00:00:B1", "deviceName" to "Galaxy S", "phone" to "Unknown",
        "signalStrength" to -48, "distance" to app.activity.rssiToDistance(-48), "isOnline" to true,
        "hasApp" to false, "meshEnabled" to false, "isBonded" to true
    )

    @Test
    fun discoverBluetoothDevicesScansForFiveSecondsAndAddsNamedBondedDevices() {
        val app = launch()
        app.call(mesh, "getBondedDevices")
        val beacon = adapter.getRemoteDevice("00:00:00:00:00:A1").also { shadowOf(it).setName("Beacon") }
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // The thread waits until the app's LE scan has registered a callback, then reports the
        // same beacon twice. The later reading, -79, replaces the earlier -59 in the entry.
        thread {
            while (scanner.scanCallbacks.isEmpty()) Thread.sleep(10)
            val callback = scanner.scanCallbacks.single()
            callback.onScanResult(1, ScanResult(beacon, null, -59, 0))
            callback.onScanResult(1, ScanResult(beacon, null, -79, 0))
        }
        val started = System.currentTimeMillis()
        val devices = app.call(mesh, "discoverBluetoothDevices").value as List<*>
        // The call blocks for at least five seconds and has removed its scan callback by the time
        // it returns.
        assertTrue(System.currentTimeMillis() - started >= 5000)
        assertTrue(scanner.scanCallbacks.isEmpty())
        val beaconEntry = mapOf(
            "deviceId" to "BT:00:00:00:00:00:A1", "deviceName" to "Beacon", "phone" to "Unknown",
            "signalStrength" to -79, "distance" to 10.0, "isOnline" to true, "hasApp" to false,
            "meshEnabled" to false, "isBonded" to false
        )
        // The scanned beacon is listed before the named bonded device, and the unnamed bonded
        // device is left out.
        assertEquals(listOf(beaconEntry, bondedEntry(app)), devices)
    }

    @Test
    fun discoveryWithBluetoothOffIsEmpty() {
        val app = launch(bluetoothOn = false)
        app.call(mesh, "getBondedDevices")
        // With Bluetooth off, discovery answers an empty list rather than an error.
        assertEquals(Reply("success", emptyList<Any>()), app.call(mesh, "discoverBluetoothDevices"))
    }

    @Test
    @Config(shadows = [PeerListShadow::class])
    fun wifiDirectPeersFillTheListAsTheyArriveAndMeshJoinsBothLists() {
        val app = launch()
        // The returned list starts empty and is compared again after the broadcasts, so the app
        // keeps adding to this same list after replying.
        val peers = app.call(mesh, "discoverWiFiDirectDevices").value as List<*>
        assertEquals(emptyList<Any>(), peers)
        // The same peer, announced twice, is listed once.
        repeat(2) { app.activity.sendBroadcast(Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)) }
        app.idle()
        assertEquals(listOf(peerEntry), peers)

        // Mesh discovery here answers with the bonded entry alone.
        assertEquals(Reply("success", listOf(bondedEntry(app))), app.call(mesh, "discoverMeshDevices"))
    }

    @Test
    @Config(shadows = [PeerListShadow::class])
    fun discoverPeersOnTheWifiDirectChannelReturnsThePeersFoundInThreeSeconds() {
        val app = launch()
        val context = RuntimeEnvironment.getApplication()
        // The broadcasts arrive one second into the call's three-second window. The duplicate
        // collapses into one entry.
        thread {
            Thread.sleep(1000)
            context.sendBroadcast(Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION))
            context.sendBroadcast(Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION))
        }
        val started = System.currentTimeMillis()
        // The call blocks for at least three seconds before it answers with the peers found.
        assertEquals(Reply("success", listOf(peerEntry)), app.call("zalvatra18/wifi_direct", "discoverPeers"))
        assertTrue(System.currentTimeMillis() - started >= 3000)
    }

    @Test
    fun discoverPeersFailureAnswersAnEmptyList() {
        val app = launch()
        // Without the peer shadow no peer ever arrives, and the call still answers success with an
        // empty list.
        assertEquals(Reply("success", emptyList<Any>()), app.call("zalvatra18/wifi_direct", "discoverPeers"))
    }

    @Test
    fun bondedDevicesAndConnectingToThem() {
        val app = launch()
        // The unnamed bonded device is listed as "Unknown Device", and both channels answer in the
        // same format.
        val entries = listOf(
            mapOf("name" to "Galaxy S", "address" to bonded.address, "type" to bonded.type),
            mapOf("name" to "Unknown Device", "address" to unnamed.address, "type" to unnamed.type)
        )
        assertEquals(Reply("success", entries), app.call(mesh, "getBondedDevices"))
        assertEquals(Reply("success", entries), app.call(classic, "getPairedDevices"))

        // A lowercase address still finds the bonded device. A device that is not bonded answers
        // false, and a missing address answers INVALID_ARG on this channel.
        assertEquals(Reply("success", true), app.call(mesh, "connectToDevice", mapOf("address" to "00:00:00:00:00:b1")))
        assertEquals(Reply("success", false), app.call(mesh, "connectToDevice", mapOf("address" to "00:00:00:00:00:C3")))
        assertEquals("INVALID_ARG", app.call(mesh, "connectToDevice").value)
        assertEquals(Reply("success", true), app.call(classic, "connectPairedDevice", mapOf("address" to bonded.address)))
        assertEquals(Reply("success", false), app.call(classic, "connectPairedDevice", mapOf("address" to "")))

        // With Bluetooth turned off after launch, connecting answers false and the paired list
        // comes back empty.
        shadowOf(adapter).setEnabled(false)
        assertEquals(Reply("success", false), app.call(mesh, "connectToDevice", mapOf("address" to bonded.address)))
        assertEquals(Reply("success", emptyList<Any>()), app.call(classic, "getPairedDevices"))
    }

    @Test
    fun requestPairingStartsABondAndLogsItsOutcome() {
        val app = launch()
        val pairing = { channel: String, address: String -> app.call(channel, "requestPairing", mapOf("address" to address, "name" to "X")) }
        // An already bonded device answers true. A device whose bond cannot be created, and a
        // malformed address, answer false, and none of these cases leaves a PairingReceiver
        // registered.
        assertEquals(Reply("success", true), pairing(mesh, bonded.address))
        assertEquals(Reply("success", false), pairing(classic, "00:00:00:00:00:C3"))
        assertEquals(Reply("success", false), pairing(mesh, "nonsense"))
        val receivers = { shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.filter { it.broadcastReceiver is PairingReceiver } }
        assertTrue(receivers().isEmpty())

        val fresh = adapter.getRemoteDevice("00:00:00:00:00:C3")
        // setCreatedBond(true) makes the bond start succeed. Two requests for the same device
        // still register only one receiver.
        shadowOf(fresh).setCreatedBond(true)
        assertEquals(Reply("success", true), pairing(classic, fresh.address))
        assertEquals(Reply("success", true), pairing(mesh, fresh.address))
        assertEquals(1, receivers().size)
        // A bonded state for the device makes the receiver log the completion under the
        // MainActivity tag.
        app.activity.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, fresh)
            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED))
        app.idle()
        assertTrue(ShadowLog.getLogsForTag("MainActivity").any { it.msg == "✅ Pareamento concluído com ${fresh.address}" })

        // Destroying the activity unregisters the receiver. With Bluetooth then off, pairing
        // answers false.
        app.controller.pause().stop().destroy()
        assertTrue(receivers().isEmpty())
        shadowOf(adapter).setEnabled(false)
        assertEquals(Reply("success", false), pairing(mesh, fresh.address))
    }

    @Test
    fun ensureNetworkConnectivityOpensThePanelOrTheWirelessSettings() {
        val app = launch()
        // With Wi-Fi on, the call answers true and opens nothing.
        assertEquals(Reply("success", true), app.call(mesh, "ensureNetworkConnectivity"))
        assertEquals(null, shadowOf(app.activity).nextStartedActivity)

        val wifi = app.activity.applicationContext.getSystemService(WifiManager::class.java)!!
        // With Wi-Fi off, the internet connectivity panel is opened.
        wifi.isWifiEnabled = false
        assertEquals(Reply("success", true), app.call(mesh, "ensureNetworkConnectivity"))
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, shadowOf(app.activity).nextStartedActivity.action)

        // Without an activity for the panel, the wireless settings open instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val settings = ComponentName("com.android.settings", "WirelessSettings")
        shadowOf(app.activity.packageManager).apply {
            addActivityIfNotPresent(settings)
            addIntentFilterForActivity(settings, IntentFilter(Settings.ACTION_WIRELESS_SETTINGS).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        assertEquals(Reply("success", true), app.call(mesh, "ensureNetworkConnectivity"))
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app.activity).nextStartedActivity.action)
    }
}
