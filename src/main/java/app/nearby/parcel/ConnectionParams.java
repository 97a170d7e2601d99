/*
 * Value object written as a SafeParcel and rebuilt by ParcelableFactory. equals and hashCode treat
 * the byte array by content and every other field through Objects.equal. Two instances built from
 * equal data and the same binder objects are therefore equal and hash alike.
 */
package app.nearby.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

/**
 * Type 0 of ParcelableFactory: eight fields, ids 1 to 8 in constructor order. The binders are
 * kept raw and compared by identity.
 */
public final class ConnectionParams extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectionParams> CREATOR = new ParcelableFactory(0);

    public final IBinder firstBinder;
    public final IBinder secondBinder;
    public final String text;
    public final byte[] bytes;
    public final IBinder thirdBinder;
    public final int number;
    public final EndpointDetails endpoint;
    public final Wire.ConnectionOptions options;

    /**
     * No copies are made, so bytes stays shared with the caller.
     */
    public ConnectionParams(IBinder firstBinder, IBinder secondBinder, String text, byte[] bytes, IBinder thirdBinder, int number, EndpointDetails endpointDetails, Wire.ConnectionOptions connectionOptions) {
        this.firstBinder = firstBinder;
        this.secondBinder = secondBinder;
        this.text = text;
        this.bytes = bytes;
        this.thirdBinder = thirdBinder;
        this.number = number;
        this.endpoint = endpointDetails;
        this.options = connectionOptions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ConnectionParams)) {
            return false;
        }
        ConnectionParams other = (ConnectionParams) obj;
        // The chain stops at the first unequal field, and number is compared as a plain int.
        return Objects.equal(this.firstBinder, other.firstBinder) && Objects.equal(this.secondBinder, other.secondBinder) && Objects.equal(this.text, other.text) && Arrays.equals(this.bytes, other.bytes) && Objects.equal(this.thirdBinder, other.thirdBinder) && this.number == other.number && Objects.equal(this.endpoint, other.endpoint) && Objects.equal(this.options, other.options);
    }

    @Override
    public final int hashCode() {
        // bytes enters the hash as Arrays.hashCode, so equal contents give equal hashes, and a
        // null array hashes as 0.
        return Objects.hashCode(this.firstBinder, this.secondBinder, this.text, Arrays.hashCode(this.bytes), this.thirdBinder, this.number, this.endpoint, this.options);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // All eight writes must come between beginObjectHeader and finishObjectHeader, which sets
        // the total size once they are done.
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // With write-null false, a null binder writes nothing for its id.
        SafeParcelWriter.writeIBinder(parcel, 1, this.firstBinder, false);
        SafeParcelWriter.writeIBinder(parcel, 2, this.secondBinder, false);
        SafeParcelWriter.writeString(parcel, 3, this.text, false);
        SafeParcelWriter.writeByteArray(parcel, 4, this.bytes, false);
        SafeParcelWriter.writeIBinder(parcel, 5, this.thirdBinder, false);
        // number is always written because it is a primitive, even when it is 0.
        SafeParcelWriter.writeInt(parcel, 6, this.number);
        SafeParcelWriter.writeParcelable(parcel, 7, this.endpoint, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 8, this.options, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
