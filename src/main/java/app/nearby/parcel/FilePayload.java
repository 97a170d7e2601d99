/*
 * Wraps a byte array together with the file descriptor that carries it across a parcel. Only the
 * descriptor is written, as field 1, and ParcelableFactory with tag 15 reads it back. Equality and
 * hashing look only at the bytes, so two payloads with equal contents but different descriptors
 * match.
 */
package app.nearby.parcel;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.util.IOUtils;

import java.io.Closeable;
import java.util.Arrays;

/**
 * Type 15 of ParcelableFactory: bytes that travel as a length-prefixed block behind the
 * descriptor of field 1. The descriptor is only the carrier (reading consumes and closes it), so
 * equality is over the bytes alone.
 */
public final class FilePayload extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FilePayload> CREATOR = new ParcelableFactory(15);

    public byte[] bytes;
    public ParcelFileDescriptor fileDescriptor;

    /** Closes without throwing; a null closeable is ignored. */
    public static void closeQuietly(Closeable closeable) {
        // Delegates to IOUtils, so a failure while closing is swallowed rather than thrown to the
        // caller.
        IOUtils.closeQuietly(closeable);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof FilePayload && Arrays.equals(this.bytes, ((FilePayload) obj).bytes);
    }

    @Override
    public final int hashCode() {
        // A null array hashes to 0, which matches equals, where two null arrays compare equal.
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // The bytes field is not written here; only the descriptor goes into the parcel.
        SafeParcelWriter.writeParcelable(parcel, 1, this.fileDescriptor, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
