/*
 * Mutable holder for the fourteen values that describe a payload, set field by field, written in
 * the SafeParcelable layout as ids 1 to 14 and read back through ParcelableFactory with tag 16.
 * equals and hashCode use twelve of the fields and leave out both file descriptors. The byte array
 * is compared by content, and the nested FilePayload is compared by its bytes.
 */
package app.nearby.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

/**
 * Type 16 of ParcelableFactory: fourteen fields, ids 1 to 14, filled by field assignment. The two
 * descriptors (ids 4 and 7) are handles that a parcel replaces with new ones, so they take no
 * part in equality.
 */
public final class PayloadDetails extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PayloadDetails> CREATOR = new ParcelableFactory(16);

    public long firstLong;
    public int number;
    public byte[] bytes;
    /**
     * Neither descriptor appears in equals or hashCode, so two details that differ only in their
     * descriptors are equal.
     */
    public ParcelFileDescriptor fileDescriptor;
    public String firstText;
    public long secondLong;
    public ParcelFileDescriptor secondFileDescriptor;
    public Uri uri;
    public long thirdLong;
    public boolean flag;
    /**
     * Compared through FilePayload.equals, which looks only at the bytes it holds.
     */
    public FilePayload filePayload;
    public long fourthLong;
    public String secondText;
    public String thirdText;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PayloadDetails)) {
            return false;
        }
        PayloadDetails other = (PayloadDetails) obj;
        // Longs, number and flag are compared with ==, bytes with Arrays.equals, and strings, uri
        // and filePayload with Objects.equal, which accepts two nulls.
        return this.firstLong == other.firstLong && this.number == other.number && Arrays.equals(this.bytes, other.bytes) && Objects.equal(this.firstText, other.firstText)
                && this.secondLong == other.secondLong && Objects.equal(this.uri, other.uri) && this.thirdLong == other.thirdLong && this.flag == other.flag
                && Objects.equal(this.filePayload, other.filePayload) && this.fourthLong == other.fourthLong && Objects.equal(this.secondText, other.secondText)
                && Objects.equal(this.thirdText, other.thirdText);
    }

    @Override
    public final int hashCode() {
        // Hashes the same twelve values as equals, with the array reduced by Arrays.hashCode, so
        // equal details hash alike.
        return Objects.hashCode(this.firstLong, this.number, Arrays.hashCode(this.bytes), this.firstText, this.secondLong, this.uri, this.thirdLong, this.flag,
                this.filePayload, this.fourthLong, this.secondText, this.thirdText);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 1, this.firstLong);
        SafeParcelWriter.writeInt(parcel, 2, this.number);
        SafeParcelWriter.writeByteArray(parcel, 3, this.bytes, false);
        // Descriptors are written as parcelables with the caller's flags, and a null descriptor is
        // simply left out.
        SafeParcelWriter.writeParcelable(parcel, 4, this.fileDescriptor, flags, false);
        SafeParcelWriter.writeString(parcel, 5, this.firstText, false);
        SafeParcelWriter.writeLong(parcel, 6, this.secondLong);
        SafeParcelWriter.writeParcelable(parcel, 7, this.secondFileDescriptor, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 8, this.uri, flags, false);
        SafeParcelWriter.writeLong(parcel, 9, this.thirdLong);
        SafeParcelWriter.writeBoolean(parcel, 10, this.flag);
        // The nested FilePayload writes only its own descriptor, so its bytes do not travel in
        // this parcel.
        SafeParcelWriter.writeParcelable(parcel, 11, this.filePayload, flags, false);
        SafeParcelWriter.writeLong(parcel, 12, this.fourthLong);
        SafeParcelWriter.writeString(parcel, 13, this.secondText, false);
        SafeParcelWriter.writeString(parcel, 14, this.thirdText, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
