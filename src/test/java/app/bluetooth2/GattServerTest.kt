/*
 * Tests the GATT server behind the Bluetooth channel. startGattServer builds a service with four
 * characteristics and holds the server on the activity, and stopGattServer closes the server and
 * clears it. Remote reads, writes and MTU changes go through the shadow server's callback: reads
 * are answered on the server, while writes and MTU changes reach Dart as events on the mesh
 * channel. The server has to be started, and a client connection notified, before the callback is
 * driven.
 */
package app.bluetooth2

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
import br.com.zalvatra.zalvatra18app.LaunchedApp
import io.flutter.plugin.common.BinaryMessenger.Reply
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GattServerTest {
    private val channel = "zalvatra18/bluetooth"
    private val service = "0000fff0-0000-1000-8000-00805f9b34fb"
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * Builds a characteristic UUID from an 8-hex-digit prefix and a fixed shared suffix.
     */
    private fun uuid(prefix: String) = UUID.fromString("$prefix-0005-1000-8000-001a11000100")

    /**
     * The characteristicUuid "x" is not a UUID, yet start succeeds, and the four characteristics
     * carry fixed UUIDs that do not come from it.
     */
    private fun start(app: LaunchedApp, serviceUuid: String = service) =
        app.call(channel, "startGattServer", mapOf("serviceUuid" to serviceUuid, "characteristicUuid" to "x", "peerId" to "peer-7"))

    @Test
    fun startServesTheFourCharacteristicsAndStopCloses() {
        shadowOf(adapter).setEnabled(true)
        val app = LaunchedApp()
        assertEquals(Reply("success", true), start(app))
        val server = app.activity.gattServer!!
        val gattService = server.getService(UUID.fromString(service))
        // Maps each characteristic's UUID to its property flags, so one comparison checks all four
        // at once.
        val properties = gattService.characteristics.associate { it.uuid to it.properties }
        assertEquals(
            mapOf(
                uuid("a3c87601") to (PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE),
                uuid("a3c87603") to (PROPERTY_NOTIFY or PROPERTY_READ),
                uuid("a3c87602") to PROPERTY_READ,
                uuid("a3c87604") to (PROPERTY_READ or PROPERTY_WRITE)
            ),
            properties
        )
        // 0x2902 is the standard Client Characteristic Configuration Descriptor, which clients
        // write to turn on notifications for the notify characteristic.
        assertNotNull(gattService.getCharacteristic(uuid("a3c87603")).getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")))
        // The peer id given to start is stored as bytes in the read-only characteristic.
        assertArrayEquals("peer-7".toByteArray(), gattService.getCharacteristic(uuid("a3c87602")).value)
        assertArrayEquals("MTU:512,FRAG:1,COMP:1".toByteArray(), gattService.getCharacteristic(uuid("a3c87604")).value)

        assertEquals(Reply("success", true), app.call(channel, "stopGattServer"))
        // Stopping closes the shadow server and clears the activity's reference to it.
        assertTrue(shadowOf(server).isClosed)
        assertEquals(null, app.activity.gattServer)
    }

    @Test
    fun startFailsWithBluetoothOffOrAMalformedUuid() {
        val app = LaunchedApp()
        // Bluetooth is off by default, so the first start answers false. Once it is on, a
        // malformed service UUID still answers false.
        assertEquals(Reply("success", false), start(app))
        shadowOf(adapter).setEnabled(true)
        assertEquals(Reply("success", false), start(app, "not-a-uuid"))
    }

    @Test
    fun remoteReadsWritesAndMtuChanges() {
        shadowOf(adapter).setEnabled(true)
        val app = LaunchedApp()
        start(app)
        val shadow = shadowOf(app.activity.gattServer!!)
        val gattService = app.activity.gattServer!!.getService(UUID.fromString(service))
        val client = adapter.getRemoteDevice("00:11:22:33:44:55")
        // The client connection is notified before any request is sent through the callback.
        shadow.notifyConnection(client)

        shadow.gattServerCallback.onCharacteristicReadRequest(client, 1, 0, gattService.getCharacteristic(uuid("a3c87602")))
        // Reading the peer-id characteristic answers with the peer id bytes, which is the only
        // response so far.
        assertArrayEquals("peer-7".toByteArray(), shadow.responses.single())

        val data = byteArrayOf(1, 2, 3)
        shadow.notifyOnCharacteristicWriteRequest(client, 2, gattService.getCharacteristic(uuid("a3c87601")), false, true, 0, data)
        // A write to the write characteristic becomes an onDataReceived event carrying the client
        // address, the byte count of 3 and the bytes themselves.
        val received = app.sentToDart("zalvatra18/mesh", "onDataReceived").single().arguments as Map<*, *>
        assertEquals(listOf(client.address, 3), listOf(received["device"], received["size"]))
        assertArrayEquals(data, received["data"] as ByteArray)

        // A write to the read-write characteristic is acknowledged but not forwarded. Still one
        // event, and three responses in all: one read and two writes.
        shadow.notifyOnCharacteristicWriteRequest(client, 3, gattService.getCharacteristic(uuid("a3c87604")), false, true, 0, data)
        assertEquals(1, app.sentToDart("zalvatra18/mesh", "onDataReceived").size)
        assertEquals(3, shadow.responses.size)

        // An MTU change is forwarded with the client address and the new MTU.
        shadow.gattServerCallback.onMtuChanged(client, 185)
        assertEquals(mapOf("device" to client.address, "mtu" to 185), app.sentToDart("zalvatra18/mesh", "onMtuChanged").single().arguments)
    }
}
