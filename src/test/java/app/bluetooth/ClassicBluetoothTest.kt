/*
 * Checks the classic Bluetooth method channel end to end under Robolectric. Each test sets the
 * shadow adapter on or off, launches the app, sends method calls and checks three things: the
 * replies, the events the app pushes back to Dart, and the sockets held in the activity's helper.
 * A connection comes either from the app dialing out or from a shadow peer reaching the helper's
 * server socket. The bytes that cross it are read from the shadow socket streams. Anything that
 * happens asynchronously is awaited through idleUntil before it is asserted.
 */
package app.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import br.com.zalvatra.zalvatra18app.LaunchedApp
import io.flutter.plugin.common.BinaryMessenger.Reply
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClassicBluetoothTest {
    /**
     * Every call and every event lookup in this class goes through this one channel name, so it
     * has to match the name the app registers.
     */
    private val channel = "zalvatra18/bluetooth_classic"
    private val address = "00:11:22:33:44:55"
    /**
     * This is the Robolectric default adapter. Its shadow decides whether Bluetooth reads as on,
     * and it also makes the remote device used as a peer.
     */
    private val adapter = BluetoothAdapter.getDefaultAdapter()

    /**
     * The adapter state is set before the app is created, so the app sees that state from its very
     * first call.
     */
    private fun launch(bluetoothOn: Boolean = true): LaunchedApp {
        shadowOf(adapter).setEnabled(bluetoothOn)
        return LaunchedApp()
    }

    /**
     * Fails with the method name as its message unless at least one event of that name reaches
     * Dart on the channel while idleUntil runs. It returns the arguments of the newest such event,
     * so older events of the same name never affect a check.
     */
    private fun LaunchedApp.lastToDart(method: String): Any? {
        assertTrue(method, idleUntil { sentToDart(channel, method).isNotEmpty() })
        return sentToDart(channel, method).last().arguments
    }

    /**
     * Loops until exactly count bytes are in the buffer, because one read may return fewer bytes
     * than asked for.
     */
    private fun readBytes(stream: java.io.InputStream, count: Int) = ByteArray(count).also {
        var read = 0
        while (read < count) read += stream.read(it, read, count - read)
    }

    @Test
    fun connectSendTextAndDisconnect() {
        val app = launch()
        // Sending text before any connection, or connecting to an empty or malformed address,
        // answers false rather than raising an error.
        assertEquals(Reply("success", false), app.call(channel, "sendText", mapOf("text" to "early")))
        assertEquals(Reply("success", false), app.call(channel, "connect", mapOf("macAddress" to "")))
        assertEquals(Reply("success", false), app.call(channel, "connect", mapOf("macAddress" to "not-a-mac")))

        // A well-formed address connects. The shadow device has no name set, so the event reports
        // the name as "Unknown".
        assertEquals(Reply("success", true), app.call(channel, "connect", mapOf("macAddress" to address, "timeout" to 5)))
        assertEquals(mapOf("address" to address, "name" to "Unknown"), app.lastToDart("onDeviceConnected"))

        // Empty text is refused even while a connection is open.
        assertEquals(Reply("success", false), app.call(channel, "sendText", mapOf("text" to "")))
        assertEquals(Reply("success", true), app.call(channel, "sendText", mapOf("text" to "olá")))
        // activeConnections maps an address to its socket, and the shadow's output sink holds
        // whatever the app wrote to that socket.
        val socket = app.activity.helper!!.activeConnections.getValue(address)
        // In UTF-8 "olá" is 4 bytes, because á takes two, so reading 4 bytes covers the whole
        // text.
        assertArrayEquals("olá".toByteArray(), readBytes(shadowOf(socket).outputStreamSink, 4))

        // disconnect takes no address. It closes the connection, emits an event carrying only the
        // address, and leaves the map empty.
        assertEquals(Reply("success"), app.call(channel, "disconnect"))
        assertEquals(mapOf("address" to address), app.lastToDart("onDeviceDisconnected"))
        assertTrue(app.activity.helper!!.activeConnections.isEmpty())
    }

    @Test
    fun rfcommServerAcceptsReadsWritesAndStops() {
        val app = launch()
        assertEquals(Reply("success", false), app.call(channel, "isServerRunning"))
        // Other calls are answered while the start waits for SDP.
        var started: Reply? = null
        // The reply is captured in started instead of being awaited, which lets the next checks
        // show that other calls are answered and the start is still pending.
        app.messenger.send(channel, "startServer", null) { started = it }
        assertEquals(Reply("success", false), app.call(channel, "isServerRunning"))
        assertEquals(null, started)
        assertTrue(app.idleUntil { started != null })
        assertEquals(Reply("success", true), started)
        assertEquals(Reply("success", true), app.call(channel, "isServerRunning"))

        val peer = adapter.getRemoteDevice(address)
        shadowOf(peer).setName("Peer")
        // deviceConnected makes the shadow server socket accept the named peer and returns the
        // accepted socket. That socket's shadow streams stand in for the wire to the app.
        val serverSide = shadowOf(app.activity.helper!!.serverSocket).deviceConnected(peer)
        assertEquals(mapOf("address" to address, "name" to "Peer"), app.lastToDart("onDeviceConnected"))
        assertEquals(Reply("success", listOf(address)), app.call(channel, "getConnectedDevices"))
        assertEquals(Reply("success", true), app.call(channel, "isConnected", mapOf("address" to address)))

        // Bytes fed in reach the app's input stream, and the event carries them as a list of
        // bytes.
        shadowOf(serverSide).inputStreamFeeder.apply { write(byteArrayOf(1, 2, 3)); flush() }
        assertEquals(mapOf("address" to address, "data" to listOf<Byte>(1, 2, 3)), app.lastToDart("onDataReceived"))

        assertEquals(Reply("success", true), app.call(channel, "sendData", mapOf("address" to address, "data" to byteArrayOf(9, 8))))
        assertArrayEquals(byteArrayOf(9, 8), readBytes(shadowOf(serverSide).outputStreamSink, 2))
        // A sendData call with no data answers an error whose value is INVALID_ARGS.
        assertEquals("INVALID_ARGS", app.call(channel, "sendData", mapOf("address" to address)).value)

        // The peer closing its end drops the connection: its socket is closed and nothing more is sent on it.
        assertTrue(serverSide.isConnected)
        // Closing the feeder ends the app's input stream, and the app treats that as the peer
        // leaving.
        shadowOf(serverSide).inputStreamFeeder.close()
        // The test polls because the app notices the end of stream off the test's own path.
        assertTrue(app.idleUntil { app.call(channel, "isConnected", mapOf("address" to address)).value == false })
        assertTrue(app.idleUntil { !serverSide.isConnected })
        assertEquals(Reply("success", false), app.call(channel, "sendData", mapOf("address" to address, "data" to byteArrayOf(7))))

        // The server socket is cleared asynchronously after stop, so the test waits for it to
        // become null.
        assertEquals(Reply("success"), app.call(channel, "stop"))
        assertTrue(app.idleUntil { app.activity.helper!!.serverSocket == null })
        assertEquals(Reply("success", false), app.call(channel, "isServerRunning"))
    }

    @Test
    fun serverNeedsBluetoothOn() {
        // With Bluetooth off, startServer answers false at once and leaves no server running.
        val app = launch(bluetoothOn = false)
        assertEquals(Reply("success", false), app.call(channel, "startServer"))
        assertEquals(Reply("success", false), app.call(channel, "isServerRunning"))
    }

    @Test
    fun connectToDeviceConnectsOnlyOnce() {
        val app = launch()
        // A call without an address answers INVALID_ARGS.
        assertEquals("INVALID_ARGS", app.call(channel, "connectToDevice").value)
        assertEquals(Reply("success", true), app.call(channel, "connectToDevice", mapOf("address" to address)))
        val socket = app.activity.helper!!.activeConnections.getValue(address)
        // A second call for an address that is already connected still reports true. It keeps the
        // same socket and sends no second onDeviceConnected, so the event count stays at 1.
        assertEquals(Reply("success", true), app.call(channel, "connectToDevice", mapOf("address" to address)))
        assertTrue(socket === app.activity.helper!!.activeConnections.getValue(address))
        assertEquals(1, app.sentToDart(channel, "onDeviceConnected").size)
    }
}
