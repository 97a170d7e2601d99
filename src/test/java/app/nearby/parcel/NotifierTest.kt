/*
 * Checks how notifier objects turn endpoint, payload and parcel events into calls on connection,
 * payload and discovery listeners, and how buffering listeners and PayloadManager release what
 * they hold. Recorder implements every listener role and logs each call as a string, so a test can
 * assert the order and arguments of deliveries as one list. events collects the maps sent through
 * ConnectionsBridge.eventSink, which some notifiers use instead of a listener method.
 * CountedFdShadow is installed so tests can check that file descriptors get closed.
 */
package app.nearby.parcel

import android.bluetooth.BluetoothAdapter
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.ListenerHolders
import com.google.android.gms.internal.measurement.ConnectionInfo
import common.ConnectionResult
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import plugin.ConnectionsBridge
import plugin.DiscoveryHandler
import java.io.Closeable
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CountedFdShadow::class])
class NotifierTest {
    /** Every listener role at once; a DiscoveryHandler, as ListenerNotifier's found events expect. */
    private class Recorder : DiscoveryHandler(), Wire.ConnectionCallbacks, Wire.PayloadCallback {
        /**
         * Every callback in delivery order, one formatted string per call.
         */
        val calls = mutableListOf<String>()
        override fun onInitiated(info: ConnectionInfo, endpointId: String) { calls += "initiated $endpointId ${info.endpointName} ${info.serviceId} ${info.urgent}" }
        override fun onConnectionResult(endpointId: String, result: ConnectionResult) { calls += "result $endpointId ${result.status?.statusCode} ${result.kind}" }
        override fun onDisconnected(endpointId: String) { calls += "disconnected $endpointId" }
        override fun onEndpointLost(endpointId: String) { calls += "lost $endpointId" }
        override fun onPayloadReceived(endpointId: String, payload: PayloadDetails) { calls += "received $endpointId ${payload.firstLong}" }
        override fun onPayloadTransferUpdate(endpointId: String, update: Wire.PayloadTransferUpdate) {
            calls += "update $endpointId ${update.payloadId} ${update.status} ${update.bytesTransferred}"
        }
    }

    private val rec = Recorder()
    /**
     * Maps posted to the bridge's event sink. Nothing clears it during a test, so it accumulates.
     */
    private val events = mutableListOf<Any>()
    private val opts = Wire.ConnectionOptions()
    private fun b(s: String) = s.toByteArray()
    /**
     * Status 3 and 100 total bytes are fixed; only the payload id and the bytes transferred vary.
     */
    private fun update(id: Long, done: Long) = Wire.PayloadTransferUpdate().apply { payloadId = id; status = 3; totalBytes = 100; bytesTransferred = done }
    /**
     * Temp file with the given content, deleted when the JVM exits.
     */
    private fun file(vararg content: Byte) = File.createTempFile("status", ".bin").apply { deleteOnExit(); writeBytes(content) }
    /**
     * Reads the flag set by CountedFdShadow. This works only because that shadow is configured for
     * this class.
     */
    private fun Closeable.closed() = Shadow.extract<CountedFdShadow>(this).closed

    init {
        // JUnit makes a new instance per test, so the sink always points at the current test's
        // events list.
        ConnectionsBridge.eventSink = ConnectionsBridge.EventSink { events += it }
    }

    @Test
    fun endpointAndPayloadNotifiersDeliverEachKindToItsListener() {
        // Kinds 0, 1 and 2 deliver a connection result, a disconnect and a lost endpoint, in that
        // order.
        EndpointNotifier("e", 0).notifyListener(rec)
        EndpointNotifier("e", 1).notifyListener(rec)
        EndpointNotifier("e", 2).notifyListener(rec)
        // A status-only notifier arrives as a connection result that carries status code 8012.
        PayloadNotifier(PayloadRecordParcel("e", 1, null, 0, null, opts), Status(8012), 0).notifyListener(rec)
        val sent = update(4, 50)
        // Kind 2 delivers the update as a transfer update. The recorder sees status 2, while the
        // original object keeps 3.
        PayloadNotifier("e", sent, 2).notifyListener(rec)
        assertEquals(listOf("result e 13 12", "disconnected e", "lost e", "result e 8012 12", "update e 4 2 50"), rec.calls)
        assertEquals(3, sent.status) // a copy carries status 2

        // Payloads for this target are checked only through the maps in the event sink.
        val target = PayloadTransferParams("e", null, false, 0, null, opts)
        PayloadNotifier(target, Wire.PayloadData(4, 1, b("hi"), null), 1).notifyListener(rec)
        PayloadNotifier(target, Wire.PayloadData(5, 2, null, Wire.PayloadFile(Uri.parse("content://f/5"))), 1).notifyListener(rec)
        PayloadNotifier(target, Wire.PayloadData(6, 3, b("s"), null), 1).notifyListener(rec)
        val maps = events.map { it as Map<*, *> }
        // Only the type-1 payload exposes bytes and only the type-2 file payload exposes a uri.
        // The type-3 payload has bytes, but its map shows neither.
        assertEquals(listOf("hi", null, null), maps.map { (it["bytes"] as ByteArray?)?.let(::String) })
        assertEquals(listOf(null, "content://f/5", null), maps.map { it["uri"] })
        // Exact match: the type-3 map has no bytes or uri keys at all.
        assertEquals(mapOf("endpointId" to "e", "payloadId" to 6L, "type" to 3, "method" to "onPayloadReceived"), maps[2])
    }

    @Test
    fun listenerNotifierDeliversEachKind() {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB")
        // List position is the kind passed to ListenerNotifier, so reordering these changes what
        // each notifier does.
        val parcels = listOf(
            ConnectionInfoParcel("e", "name", "svc", true, null, null, null, false, 0, null, opts, 0),
            EndpointRecordParcel("e", 0, null, opts),
            ConnectionOptionsParcel("e", 0, 0, 0, null, opts),
            ConnectionParamsParcel("svc", 0, null, 0, opts),
            BluetoothEndpointInfo("e", "svc", "name", null, null, 0, opts),
            EndpointInfo("e", 0, opts),
            PayloadTransferParams("e", PayloadDetails().apply { firstLong = 9 }, false, 0, null, opts))
        // Seven parcels give five recorder calls. The device-less Bluetooth info at kind 4 appears
        // as a found event in the sink instead.
        parcels.forEachIndexed { kind, parcel -> ListenerNotifier(parcel, kind).notifyListener(rec) }
        assertEquals(listOf("initiated e name svc true", "disconnected e", "result e null 24", "lost e", "received e 9"), rec.calls)

        // A null endpoint id with a known device is reported with the unrecognized-device
        // placeholder as both id and name. With an id present, the found event is the same as the
        // device-less one.
        ListenerNotifier(BluetoothEndpointInfo(null, "svc", "name", device, null, 0, opts), 4).notifyListener(rec)
        ListenerNotifier(BluetoothEndpointInfo("e", "svc", "name", device, null, 0, opts), 4).notifyListener(rec)
        val found = mapOf("endpointId" to "e", "endpointName" to "name", "serviceId" to "svc", "method" to "dis.onEndpointFound")
        val unknown = "__UNRECOGNIZED_BLUETOOTH_DEVICE__"
        assertEquals(listOf(found, found + mapOf("endpointId" to unknown, "endpointName" to unknown), found), events)
    }

    @Test
    fun bufferingListenersFlushWhatTheyHoldThenHoldNothing() {
        // The executor runs listener calls inline, so deliveries are visible as soon as
        // flushPending returns.
        val holder = ListenerHolders.createListenerHolder(rec, { it.run() }, "recorder")
        val lifecycle = ConnectionLifecycleListenerStub(holder)
        // The removal is queued first, yet the expected output lists both endpoint results (status
        // 13) before the disconnect.
        lifecycle.pendingRemovals.add("a")
        lifecycle.pendingEndpoints.add("a")
        lifecycle.pendingEndpoints.add("b")
        lifecycle.flushPending()
        assertTrue(lifecycle.pendingEndpoints.isEmpty() && lifecycle.pendingRemovals.isEmpty())
        // A second flush adds nothing, because the first emptied both collections.
        lifecycle.flushPending()
        assertEquals(listOf("result a 13 12", "result b 13 12", "disconnected a"), rec.calls)

        rec.calls.clear()
        val payloads = PayloadListener(RuntimeEnvironment.getApplication(), holder, PayloadManager())
        // Keys combine endpoint and payload id. The third put replaces the first, so for "a" only
        // the update with 30 bytes is delivered.
        payloads.pendingPayloads[PayloadKey("a", 1)] = update(1, 10)
        payloads.pendingPayloads[PayloadKey("b", 1)] = update(1, 20)
        payloads.pendingPayloads[PayloadKey("a", 1)] = update(1, 30)
        payloads.flushPending()
        assertTrue(payloads.pendingPayloads.isEmpty())
        payloads.flushPending()
        // Compared as a set because the delivery order across keys is not asserted; the size check
        // rules out duplicates.
        assertEquals(setOf("update a 1 2 30", "update b 1 2 20"), rec.calls.toSet())
        assertEquals(2, rec.calls.size)
    }

    @Test
    fun payloadManagerDeliversOneStatusByteAndReleasesPayloads() {
        val written = file()
        val out = ParcelFileDescriptor.open(written, ParcelFileDescriptor.MODE_WRITE_ONLY)
        // The call writes exactly one byte, of value 1, to the file.
        PayloadManager.deliverStatus(ParcelFileDescriptor.AutoCloseOutputStream(out), true, 1)
        assertArrayEquals(byteArrayOf(1), written.readBytes())
        val readOnly = ParcelFileDescriptor.open(file(), ParcelFileDescriptor.MODE_READ_ONLY)
        // The assertion below shows that the descriptor is closed even when the write fails, and
        // that no exception escapes.
        PayloadManager.deliverStatus(ParcelFileDescriptor.AutoCloseOutputStream(readOnly), false, 2) // the write fails
        assertTrue(out.closed() && readOnly.closed())

        val manager = PayloadManager()
        val closed = mutableListOf<String>()
        fun fd() = ParcelFileDescriptor.open(file(), ParcelFileDescriptor.MODE_READ_ONLY)
        // Ids 7 and 8 each get a payload stream, a file stream and a session holding two
        // descriptors, so releasing one id can be checked against the other.
        for (id in listOf(7L, 8L)) {
            manager.payloadStreams[id] = Closeable { closed += "payload $id" }
            manager.fileStreams[id] = Closeable { closed += "file $id" }
            manager.payloadSessions[id] = PayloadDetails().apply { fileDescriptor = fd(); secondFileDescriptor = fd() }
        }
        // Captured before the release, since releasePayload drops the entry.
        val session = manager.payloadSessions[7L] as PayloadDetails
        // Releasing 7 closes its payload stream before its file stream and closes both session
        // descriptors. It also removes 7 from all three maps and leaves 8 untouched.
        manager.releasePayload(7)
        assertEquals(listOf("payload 7", "file 7"), closed)
        assertTrue(session.fileDescriptor.closed() && session.secondFileDescriptor.closed())
        for (map in listOf(manager.payloadStreams, manager.fileStreams, manager.payloadSessions)) assertEquals(setOf(8L), map.keys)
    }
}
