/*
 * Round-trips every parcel class through its CREATOR, a ParcelableFactory chosen by a numeric
 * type, and checks the SafeParcel reading rules. Unknown fields are skipped, missing fields keep
 * their defaults, a repeated field takes its last value, and bad lengths throw. Binders come back
 * as local listeners or as proxies, and file-payload blocks are read from a descriptor that is
 * then closed. Helpers build parcels with SafeParcelWriter (aliased W) and rewind them, so each
 * parcel is ready to read. A sample's list index is the type its factory must report, so the list
 * order is itself under test.
 */
package app.nearby.parcel

import android.bluetooth.BluetoothAdapter
import android.net.Uri
import android.os.Binder
import android.os.IInterface
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import com.google.android.gms.common.api.internal.ListenerHolders
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter as W
import connection.ConnectionStrategy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CountedFdShadow::class])
class ParcelableFactoryTest {
    /**
     * Descriptor prefix; local() attaches listeners under this prefix plus an interface name.
     */
    private val d = "com.google.android.gms.nearby.internal.connection."
    private val opts = Wire.ConnectionOptions()
    private fun b(s: String) = s.toByteArray()
    /**
     * Shared discovery options, nested inside ep and also tested as a sample of their own.
     */
    private val disc = DiscoveryOptions(RequestHeader(), ServiceIdHolder("svc"), b("d"), true, arrayListOf(SessionEntry()),
        arrayListOf(SessionHeader(), SessionHeader()), null, ConnectionFilter(), StrategyHolder(3))
    /**
     * Nested in most samples and also the class read for unknown types.
     */
    private val ep = EndpointDetails(1, "a", 2, "b", 3, "c", b("x"), b("y"), arrayListOf(PriorityHolder(5)), 6, b("z"), disc, 7, 8, "d")
    /**
     * Holder that runs callbacks inline, used by the stub listeners inside the start params.
     */
    private val holder = ListenerHolders.createListenerHolder(Any(), { it.run() }, "listener")

    /**
     * Rewinds to position 0 after writing, so the creator reads from the start.
     */
    private fun parcel(write: (Parcel) -> Unit) = Parcel.obtain().apply { write(this); setDataPosition(0) }
    /**
     * Wraps the fields in an object header whose size finishObjectHeader fills in.
     */
    private fun obj(fields: (Parcel) -> Unit) = parcel { val start = W.beginObjectHeader(it); fields(it); W.finishObjectHeader(it, start) }
    /**
     * A fresh factory per call; the type alone selects the class it creates.
     */
    private fun read(type: Int, p: Parcel) = ParcelableFactory(type).createFromParcel(p)

    /** A listener living in this process: its binder hands it back for [descriptor]. */
    private fun <T : IInterface> local(descriptor: String, make: (Binder) -> T) =
        Binder().let { binder -> make(binder).also { binder.attachInterface(it, d + descriptor) } }

    /** A descriptor whose stream holds [content]; writing the parcel closes this end. */
    private fun fd(content: (DataOutputStream) -> Unit): ParcelFileDescriptor {
        // Deleted at JVM exit.
        val file = File.createTempFile("block", ".bin").apply { deleteOnExit() }
        // use closes the stream, so the content is fully written before the file is reopened for
        // reading.
        DataOutputStream(file.outputStream()).use(content)
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    /**
     * Sets secondLong to 0, which differs from the -1 default an empty object reads back.
     */
    private fun payload() = PayloadDetails().apply {
        firstLong = 9; number = 2; bytes = b("p"); firstText = "f"; secondLong = 0; uri = Uri.parse("content://files/1")
        thirdLong = 4; flag = true; filePayload = FilePayload().apply { bytes = ByteArray(0) }; fourthLong = 5; secondText = "s"; thirdText = "t"
    }

    @Test
    fun everyParcelClassComesBackEqualThroughItsCreator() {
        val block = ByteArray(20000) { it.toByte() } // read in three chunks
        val update = Wire.PayloadTransferUpdate().apply { payloadId = 4; status = 3; totalBytes = 10; bytesTransferred = 5 }
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB")
        // Index i must equal the type of the sample's CREATOR, so a new class has to go at its
        // matching position.
        val samples = listOf(
            ConnectionParams(Binder(), null, "t", b("b"), Binder(), 4, ep, opts),
            TimedBinderParcel().apply { listener = local("IResultListener") { object : ResultListener { override fun asBinder() = it } }; timestamp = 77 },
            EmptyParcel(),
            EndpointName("e", 1, ep, opts),
            ConnectionOptionsParcel("e", 1, 2, 3, ep, opts),
            ConnectionInfoParcel("e", "n", "s", true, b("1"), b("2"), b("3"), true, 4, ep, opts, 5),
            PayloadRecordParcel("e", 1, b("r"), 2, ep, opts),
            EndpointRecordParcel("e", 1, ep, opts),
            ConnectionParamsParcel("s", 1, ConnectionStrategy(), 2, opts),
            BluetoothEndpointInfo("e", "s", "n", device, b("i"), 3, opts),
            EndpointInfo("e", 1, opts),
            PayloadTransferParams("e", payload(), true, 2, ep, opts),
            PayloadStatusInfo("e", update, 1, ep, opts),
            IdentifiedEndpoint().apply { code = 5; endpointId = "e" },
            CountParcel().apply { count = 3 },
            FilePayload().apply { bytes = block; fileDescriptor = fd { it.writeInt(block.size); it.write(block) } },
            payload(),
            ListenerRegistration(Binder(), "t", 1, ep, opts),
            AdvertiseRequest(Binder(), Binder(), null, "a", "b", b("1"), Binder(), b("2"), Credentials(), 3, ep, opts, b("3"), "c"),
            DiscoveryRequest(Binder(), arrayOf("a", "b"), payload(), true, 3, ep, opts),
            StartAdvertisingParams().apply {
                // The binder hands back this same local object when read, so equality can hold
                // after the round trip.
                resultListener = local("IStartAdvertisingResultListener") { object : StartAdvertisingResultListener { override fun asBinder() = it } }
                advertisingCallback = local("IAdvertisingCallback") { AdvertisingCallback(it, d + "IAdvertisingCallback", 3) }
                firstText = "a"; secondText = "b"; longValue = 6; metadata = EndpointMetadata(); bytes = b("m")
                lifecycleListener = ConnectionLifecycleListenerStub(holder)
            },
            StartDiscoveryParams().apply {
                resultListener = local("IResultListener") { object : ResultListener { override fun asBinder() = it } }
                discoveryCallback = local("IDiscoveryCallback") { DiscoveryCallback(it, d + "IDiscoveryCallback", 3) }
                text = "t"; longValue = 7; locationHint = LocationHint(); discoveryListener = DiscoveryListenerStub(holder)
            },
            EmptyRequest(), EmptyResponse(), EmptyResult(), ServiceIdHolder("s"), disc, StrategyHolder(1), PriorityHolder(2), ep)

        // For each sample the test checks four things: the CREATOR reports the index as its type,
        // the sample reads back equal both as written and with an unknown field in front, and
        // newArray makes arrays of the sample's class.
        samples.forEachIndexed { type, sample ->
            val creator = sample.javaClass.getField("CREATOR").get(null) as ParcelableFactory
            assertEquals(type, creator.type)
            val written = parcel { sample.writeToParcel(it, Parcelable.PARCELABLE_WRITE_RETURN_VALUE) }
            if (type != 15) { // the same fields after an unknown one (a descriptor can be read only once)
                val padded = parcel {
                    val start = W.beginObjectHeader(it)
                    W.writeString(it, 99, "unknown", false)
                    // Offset 8 skips the original header's two ints, the marker and the size. The
                    // new header's size is written by finishObjectHeader.
                    it.appendFrom(written, 8, written.dataSize() - 8)
                    W.finishObjectHeader(it, start)
                }
                // Equal with field 99 present, so the unknown string was skipped by its length.
                assertEquals("type $type", sample, creator.createFromParcel(padded))
            }
            val back = creator.createFromParcel(written)
            assertEquals("type $type", sample, back)
            // newArray's component type must be exactly the class that createFromParcel returned.
            assertEquals(back.javaClass, creator.newArray(1).javaClass.componentType)
        }
        // Types outside the list, both below and above it, fall back to reading EndpointDetails.
        for (type in listOf(-1, 99)) {
            assertEquals(ep, read(type, parcel { ep.writeToParcel(it, 0) }))
            assertEquals(EndpointDetails::class.java, ParcelableFactory(type).newArray(0).javaClass.componentType)
        }
    }

    @Test
    fun remoteBindersAreWrappedInProxiesAndMissingFieldsKeepDefaults() {
        val remote = Binder() // nothing attached: not a local listener
        // The binder has no local interface, so the listener comes back as a ResultListenerProxy
        // around the very same binder.
        val timed = read(1, parcel { TimedBinderParcel().apply { listener = ResultListenerProxy(remote) }.writeToParcel(it, 0) }) as TimedBinderParcel
        assertTrue(timed.listener is ResultListenerProxy && timed.listener.asBinder() === remote)
        val advertising = read(20, parcel {
            StartAdvertisingParams().apply {
                resultListener = StartAdvertisingResultListenerProxy(remote, "", 0)
                advertisingCallback = AdvertisingCallback(remote, "", 0); lifecycleListener = ConnectionLifecycleListenerProxy(remote)
            }.writeToParcel(it, 0)
        }) as StartAdvertisingParams
        val discovery = read(21, parcel {
            StartDiscoveryParams().apply {
                resultListener = ResultListenerProxy(remote); discoveryCallback = DiscoveryCallback(remote, "", 0)
                discoveryListener = DiscoveryListenerProxy(remote, "", 0)
            }.writeToParcel(it, 0)
        }) as StartDiscoveryParams
        // Each remote binder comes back wrapped in the matching proxy or callback class.
        val proxies = listOf(advertising.resultListener, advertising.advertisingCallback, advertising.lifecycleListener,
            discovery.resultListener, discovery.discoveryCallback, discovery.discoveryListener)
        assertEquals(listOf(StartAdvertisingResultListenerProxy::class, AdvertisingCallback::class, ConnectionLifecycleListenerProxy::class,
            ResultListenerProxy::class, DiscoveryCallback::class, DiscoveryListenerProxy::class), proxies.map { it::class })
        assertTrue(proxies.all { it.asBinder() === remote })
        // Written with an empty descriptor, the callback reads back with the full
        // IAdvertisingCallback descriptor.
        assertEquals(d + "IAdvertisingCallback", advertising.advertisingCallback.descriptor)

        // An object with no fields: secondLong defaults to -1, while the other fields shown are
        // zero or null.
        val empty = read(16, obj { }) as PayloadDetails
        assertEquals(listOf<Any?>(-1L, 0L, 0, null), listOf(empty.secondLong, empty.firstLong, empty.number, empty.bytes))
        // Writing field 6 as 0 overrides the -1 default, so field 6 is secondLong.
        assertEquals(0L, (read(16, obj { W.writeLong(it, 6, 0) }) as PayloadDetails).secondLong)
        // Absent bytes read back as an empty array, not null.
        assertEquals(0, (read(15, obj { }) as FilePayload).bytes.size)
        assertNull((read(1, obj { }) as TimedBinderParcel).listener)
        assertEquals(4, (read(14, obj { W.writeInt(it, 1, 2); W.writeInt(it, 1, 4) }) as CountParcel).count) // the last one wins

        // Overwrites the header size at offset 4 with the whole parcel size, which also counts the
        // header, so the object claims to run past the end of the data.
        val tooLong = obj { W.writeInt(it, 1, 2) }.apply { setDataPosition(4); writeInt(dataSize()); setDataPosition(0) }
        assertThrows(SafeParcelReader.ParseException::class.java) { read(14, tooLong) }
        // Shrinks the declared size so the object ends partway through the long's value, and the
        // field read overruns it.
        val endsInsideField = obj { W.writeLong(it, 1, 2) }.apply { setDataPosition(4); writeInt(dataSize() - 12); setDataPosition(0) }
        assertThrows(SafeParcelReader.ParseException::class.java) { read(29, endsInsideField) }
    }

    @Test
    fun fileBlockFailuresThrowIllegalStateAndCloseTheStream() {
        // Each case writes a length prefix and some data. A null class means the read succeeds;
        // otherwise the IllegalStateException's cause must have that class. The cases are: 10
        // claimed but only 3 written, a negative length, and a short with no full int.
        val cases = listOf<Pair<(DataOutputStream) -> Unit, Class<*>?>>(
            { out: DataOutputStream -> out.writeInt(3); out.write(b("abc")) } to null,
            { out: DataOutputStream -> out.writeInt(10); out.write(b("abc")) } to EOFException::class.java,
            { out: DataOutputStream -> out.writeInt(-1) } to java.io.IOException::class.java,
            { out: DataOutputStream -> out.writeShort(1) } to EOFException::class.java)
        for ((content, cause) in cases) {
            val p = parcel { FilePayload().apply { fileDescriptor = fd(content) }.writeToParcel(it, Parcelable.PARCELABLE_WRITE_RETURN_VALUE) }
            // Captured after writing, so any increase comes from reading, and the check below
            // requires a close on success and on failure alike.
            val closes = CountedFdShadow.closes
            if (cause == null) {
                assertArrayEquals(b("abc"), (read(15, p) as FilePayload).bytes)
            } else {
                val e = assertThrows(IllegalStateException::class.java) { read(15, p) }
                assertEquals(cause, e.cause!!.javaClass)
            }
            assertTrue(CountedFdShadow.closes > closes)
        }
    }
}
