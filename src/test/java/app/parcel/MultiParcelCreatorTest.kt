/*
 * Checks that MultiParcelCreator, chosen by an integer kind, rebuilds each kind's object from a
 * parcel. Three kinds of input are used: safe-parcel objects built with SafeParcelWriter, plain
 * parcels written value by value, and Parcelables sent through their own writeToParcel. The
 * helpers parcel and obj build an input and rewind it, and read hands it to a fresh creator for
 * the kind; every test goes through that path. The tests cover field order, unknown and missing
 * fields, defaults, truncated objects, rejected codes, and whether newArray gives arrays of
 * exactly the class that createFromParcel builds.
 */
package app.parcel

import android.app.PendingIntent
import android.content.Intent
import android.os.Binder
import android.os.Parcel
import android.os.Parcelable
import androidx.core.graphics.drawable.IconCompat
import androidx.versionedparcelable.ParcelImpl
import blobs.DataBlob
import blobs.PayloadBlob
import blobs.RawBlob
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ClientIdentity
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter as W
import com.google.android.gms.identity.intents.model.UserAddress
import com.google.android.gms.location.LocationRequest
import credential.*
import intents.PendingIntentState
import location.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import values.CodedName

@RunWith(RobolectricTestRunner::class)
class MultiParcelCreatorTest {
    /**
     * Rewinds after writing, because the creator reads from the current position; without this it
     * would start reading at the end of the data.
     */
    private fun parcel(write: (Parcel) -> Unit) = Parcel.obtain().apply { write(this); setDataPosition(0) }

    /** A safe-parcel object holding what [fields] writes. */
    private fun obj(fields: (Parcel) -> Unit) =
        parcel { val start = W.beginObjectHeader(it); fields(it); W.finishObjectHeader(it, start) }

    /**
     * The cast is unchecked because T is erased, so a kind that builds another class fails only
     * where the result is used as T, not inside read.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> read(kind: Int, p: Parcel) = MultiParcelCreator(kind).createFromParcel(p) as T
    /**
     * Writes o with flags 0 and reads it back as kind, so the object's own writeToParcel must
     * produce the layout that the creator expects for that kind.
     */
    private fun <T> read(kind: Int, o: Parcelable) = read<T>(kind, parcel { o.writeToParcel(it, 0) })

    /**
     * Kotlin's toByteArray and String(ByteArray) both use UTF-8, so s(b(x)) gives x back, and s
     * passes null through unchanged.
     */
    private fun b(s: String) = s.toByteArray()
    private fun s(bytes: ByteArray?) = bytes?.let { String(it) }
    /**
     * Each call gives a broadcast PendingIntent for request code 3 and action "go"; the tests
     * compare the one they read back against it.
     */
    private fun pendingIntent() =
        PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 3, Intent("go"), PendingIntent.FLAG_IMMUTABLE)

    @Test
    fun credentialRecordComesBackWithItsResponsesAndExtensions() {
        // Every extension holds distinct values, so a value read into the wrong slot shows up in
        // the list assertion.
        val extensions = ExtensionSet(EntryListExtension(listOf(ShortPairEntry(7, 1, 2))),
            BytePairExtension(b("p"), b("q")), BooleanExtension(true), FlaggedBytesExtension(b("f"), true))
        // Kept as a lambda so the same fields build both the good object and the truncated one.
        // Field 8 comes first and field 99 is unknown, so the creator must dispatch by field id
        // rather than by position and skip ids it does not know.
        val fields = { p: Parcel ->
            W.writeString(p, 8, "note", false) // any order
            W.writeString(p, 1, "id", false)
            W.writeString(p, 2, "type", false)
            W.writeByteArray(p, 3, b("raw"), false)
            W.writeParcelable(p, 4, LabeledByteArrayResponse(b("a"), b("b"), b("c"), arrayOf("usb", "nfc")), 0, false)
            W.writeParcelable(p, 5, ByteArrayResponse(b("1"), b("2"), b("3"), b("4"), b("5")), 0, false)
            W.writeParcelable(p, 6, CodeMessageResponse(35, "denied", 4), 0, false)
            W.writeParcelable(p, 7, extensions, 0, false)
            W.writeInt(p, 99, 5) // unknown id: skipped
        }
        val r = read<CredentialRecord>(2, obj(fields))
        val l = r.labeledResponse; val a = r.byteResponse; val x = r.extensions
        // Fields 1, 2, 3 and 8 come first; then the three labeled byte arrays, the five byte
        // arrays and the message from fields 4 to 6; then the extension bytes from field 7.
        assertEquals(listOf("id", "type", "raw", "note", "a", "b", "c", "1", "2", "3", "4", "5", "denied", "p", "q", "f"),
            listOf(r.text, r.label, s(r.bytes), r.note, s(l.first), s(l.second), s(l.third), s(a.first), s(a.second),
                s(a.third), s(a.fourth), s(a.fifth), r.codeResponse.message, s(x.bytePair.first), s(x.bytePair.second),
                s(x.flaggedBytes.bytes)))
        assertArrayEquals(arrayOf("usb", "nfc"), l.labels)
        val entry = x.entries.entries.single()
        // Code 35 and detail 4 come from field 6. The values 7, 1 and 2 come from the single
        // ShortPairEntry, whose two shorts are widened to Int for the comparison.
        assertEquals(listOf(35, 4, 7, 1, 2), listOf(r.codeResponse.code, r.codeResponse.detail, entry.value,
            entry.first.toInt(), entry.second.toInt()))
        assertTrue(x.flag.enabled && x.flaggedBytes.flag)

        // An object whose declared size ends inside its last field is rejected, not misread.
        val cut = obj(fields).apply { setDataPosition(4); writeInt(dataSize() - 12); setDataPosition(0) }
        // The header written by obj is two ints, and the second is the object's size, so the true
        // size is dataSize() - 8. Writing dataSize() - 12 at offset 4 declares 4 bytes less. That
        // ends the object between the header and the value of field 99, which was written last.
        assertThrows(SafeParcelReader.ParseException::class.java) { read<Any>(2, cut) }
    }

    @Test
    fun locationRequestsComeBackWithValuesAndDefaults() {
        // The interval and the max update count are not defaults, so equality with the request
        // read back checks that both come through.
        val request = LocationRequest.Builder(5000).setMaxUpdates(3).build()
        // Seven values: the request, one client, four flags in a pattern that tells them apart,
        // and 42, which is read back as 42L.
        val wrapper = LocationRequestWrapper(request, listOf(ClientIdentity(7, "pkg")), true, false, true, false, 42)
        // Three separate Binders let the assertion tell which field each binder was read from.
        val binders = List(3) { Binder() }
        val pi = pendingIntent()
        // Kind 17 reads fields 1 to 6 and 8; field 7 is left out, so the object must build without
        // it.
        val u = read<LocationUpdateRequest>(17, obj {
            W.writeInt(it, 1, 4); W.writeParcelable(it, 2, wrapper, 0, false); W.writeIBinder(it, 3, binders[0], false)
            W.writeParcelable(it, 4, pi, 0, false); W.writeIBinder(it, 5, binders[1], false)
            W.writeIBinder(it, 6, binders[2], false); W.writeString(it, 8, "app", false)
        })
        val w = u.request
        assertEquals(listOf(4, "app", request, listOf(ClientIdentity(7, "pkg")), listOf(true, false, true, false), 42L),
            listOf(u.version, u.packageName, w.request, w.clients, listOf(w.firstFlag, w.secondFlag, w.thirdFlag, w.fourthFlag), w.longValue))
        assertEquals(binders, listOf(u.binder, u.secondBinder, u.thirdBinder))
        assertEquals(pi, u.pendingIntent)
        // An empty object leaves every field at its default: the wrapper's long value is
        // Long.MAX_VALUE and the update request's version is 1.
        assertEquals(Long.MAX_VALUE, read<LocationRequestWrapper>(16, obj {}).longValue)
        assertEquals(1, read<LocationUpdateRequest>(17, obj {}).version)

        // Kind 15 takes the package name from field 6; the string in field 5 must not end up
        // there.
        val bu = read<BinderUpdateRequest>(15, obj {
            W.writeInt(it, 1, 2); W.writeIBinder(it, 2, binders[0], false); W.writeIBinder(it, 3, binders[1], false)
            W.writeParcelable(it, 4, pi, 0, false); W.writeString(it, 5, "skipped", false); W.writeString(it, 6, "app", false)
        })
        assertEquals(listOf(2, binders[0], binders[1], pi, "app"),
            listOf(bu.version, bu.binder, bu.secondBinder, bu.pendingIntent, bu.packageName))

        // Kind 18 round-trips a CallerIdentity through its own writeToParcel, including a nested
        // one whose optional fields are null.
        val c = read<CallerIdentity>(18, CallerIdentity(2, "a", "b", "e@x", listOf(Feature("f", 3L)),
            CallerIdentity(1, "in", null, null, null, null)))
        assertEquals(listOf(2, "a", "b", "e@x", listOf(Feature("f", 3L)), 1, "in"),
            listOf(c.version, c.text, c.secondText, c.email, c.features, c.inner.version, c.inner.text))
        assertEquals(Status(8, "late"), read<StatusResult>(19, obj { W.writeParcelable(it, 1, Status(8, "late"), 0, false) }).status)
    }

    @Test
    fun plainParcelsRecordsAndBlobsComeBackWithTheValuesWritten() {
        // Kind 12 reads a bare int code. 23 maps to CodedValue.TIMEOUT, while 1 is rejected with
        // an IllegalArgumentException that wraps UnsupportedCodeException.
        assertEquals(CodedValue.TIMEOUT, read(12, parcel { it.writeInt(23) }))
        val e = assertThrows(IllegalArgumentException::class.java) { read<Any>(12, parcel { it.writeInt(1) }) }
        assertTrue(e.cause is UnsupportedCodeException)

        val pi = pendingIntent()
        // Kind 20 reads the PendingIntent and then an int; the int 2 gives isCompleted true.
        val state = read<PendingIntentState>(20, parcel { it.writeParcelable(pi, 0); it.writeInt(2) })
        assertEquals(pi, state.pendingIntent)
        assertTrue(state.isCompleted)
        // Kind 21 reads the name first and the value second.
        val name = read<CodedName>(21, parcel { it.writeString("n"); it.writeInt(5) })
        assertEquals(listOf(5, "n"), listOf(name.value, name.name))

        // Kinds 0 and 1 read their values in write order: two strings for an entry, and an int
        // then bytes for a payload.
        val entry = read<ParcelEntry>(0, parcel { it.writeString("k"); it.writeString("v") })
        val payload = read<ParcelPayload>(1, parcel { it.writeInt(6); it.writeByteArray(b("d")) })
        assertEquals(listOf("k", "v", 6, "d"), listOf(entry.key, entry.value, payload.type, s(payload.data)))

        // Ids 2 to 16 carry the strings f2 to f16, except id 14, which carries a boolean. The
        // assertion lists the values read back in id order.
        val user = read<UserAddress>(13, obj {
            for (id in 2..16) if (id == 14) W.writeBoolean(it, id, true) else W.writeString(it, id, "f$id", false)
        })
        assertEquals((2..16).filter { it != 14 }.map { "f$it" }, with(user) { listOf(x, y, z, A, B, C, D, E, F, G, H, I, K, L) })
        assertTrue(user.J)

        // Kind 14 round-trips a ParcelImpl wrapping an IconCompat, and the icon must keep its
        // content URI.
        val icon = read<ParcelImpl>(14, ParcelImpl(IconCompat.createWithContentUri("content://a/b")))
        assertEquals("content://a/b", icon.getVersionedParcel<IconCompat>().uri.toString())

        // Data and payload blobs keep field 2, a raw blob field 1; the other field is skipped.
        val blob = obj { W.writeByteArray(it, 1, b("one"), false); W.writeByteArray(it, 2, b("two"), false) }
        // Each later read rewinds the same parcel first. The list is built left to right, so each
        // rewind runs just before its own read. Kind -1 reads like kind 29.
        assertEquals(listOf("two", "two", "one", "one"), listOf(s(read<DataBlob>(27, blob).data),
            s(read<PayloadBlob>(28, blob.apply { setDataPosition(0) }).data),
            s(read<RawBlob>(29, blob.apply { setDataPosition(0) }).data), s(read<RawBlob>(-1, blob.apply { setDataPosition(0) }).data)))
    }

    @Test
    fun newArrayHoldsWhatEachKindBuilds() {
        // These kinds read a plain parcel rather than a safe-parcel object; given an empty one,
        // they must still build an object.
        val plain = setOf(0, 1, 14, 20, 21, 22, 23, 24, 25, 26)
        for (kind in -1..29) {
            val p = when (kind) {
                // Kind 12 gets code 9, a code this test expects to be accepted, because code 1
                // would throw.
                12 -> parcel { it.writeInt(9) }
                in plain -> Parcel.obtain() // read past its end: zeros and nulls
                else -> obj {}
            }
            val built = MultiParcelCreator(kind).createFromParcel(p)
            val array = MultiParcelCreator(kind).newArray(2)
            // The array's component type must be exactly the class of the built object, not a
            // supertype; the message names the kind that fails.
            assertEquals("kind $kind", built.javaClass, array.javaClass.componentType)
            assertEquals(2, array.size)
        }
    }
}
