/*
 * Immutable request written in the SafeParcel format: writeToParcel tags each field with an id,
 * and ParcelableFactory type 18 rebuilds the object through the constructor. equals compares byte
 * arrays by content and every other field through Objects.equal. hashCode also hashes the arrays
 * by content, so the two methods stay consistent.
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
 * Type 18 of ParcelableFactory: fourteen fields. The constructor takes them in the factory's
 * order, so options (id 14) comes before thirdBytes (12) and thirdText (13).
 */
public final class AdvertiseRequest extends AbstractSafeParcelable {
    /**
     * Android reads this class back from a Parcel through CREATOR, and the 18 selects the matching
     * case in ParcelableFactory.
     */
    public static final Parcelable.Creator<AdvertiseRequest> CREATOR = new ParcelableFactory(18);

    public final IBinder firstBinder;
    public final IBinder secondBinder;
    public final IBinder thirdBinder;
    public final String firstText;
    public final String secondText;
    public final byte[] firstBytes;
    public final IBinder fourthBinder;
    public final byte[] secondBytes;
    public final Credentials credentials;
    /**
     * number is a primitive int, so it is always written under id 10, even when it is zero.
     */
    public final int number;
    public final EndpointDetails endpoint;
    public final Wire.ConnectionOptions options;
    public final byte[] thirdBytes;
    public final String thirdText;

    /**
     * Every argument is stored as given. The arrays are not copied, so a caller that later changes
     * firstBytes, secondBytes or thirdBytes changes this request and its hash.
     */
    public AdvertiseRequest(IBinder firstBinder, IBinder secondBinder, IBinder thirdBinder, String firstText, String secondText, byte[] firstBytes, IBinder fourthBinder, byte[] secondBytes, Credentials credentials, int number, EndpointDetails endpointDetails, Wire.ConnectionOptions connectionOptions, byte[] thirdBytes, String thirdText) {
        this.firstBinder = firstBinder;
        this.secondBinder = secondBinder;
        this.thirdBinder = thirdBinder;
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstBytes = firstBytes;
        this.fourthBinder = fourthBinder;
        this.secondBytes = secondBytes;
        this.credentials = credentials;
        this.number = number;
        this.endpoint = endpointDetails;
        this.options = connectionOptions;
        this.thirdBytes = thirdBytes;
        this.thirdText = thirdText;
    }

    @Override
    public final boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(obj instanceof AdvertiseRequest)) {
            return false;
        }
        AdvertiseRequest other = (AdvertiseRequest) obj;
        // Byte arrays go through Arrays.equals, so two requests whose arrays hold the same bytes
        // in different objects compare equal. A null array equals only another null.
        return Objects.equal(this.firstBinder, other.firstBinder) && Objects.equal(this.secondBinder, other.secondBinder) && Objects.equal(this.thirdBinder, other.thirdBinder)
                && Objects.equal(this.firstText, other.firstText) && Objects.equal(this.secondText, other.secondText) && Arrays.equals(this.firstBytes, other.firstBytes)
                && Objects.equal(this.fourthBinder, other.fourthBinder) && Arrays.equals(this.secondBytes, other.secondBytes) && Objects.equal(this.credentials, other.credentials)
                && this.number == other.number && Objects.equal(this.endpoint, other.endpoint) && Objects.equal(this.options, other.options)
                && Arrays.equals(this.thirdBytes, other.thirdBytes) && Objects.equal(this.thirdText, other.thirdText);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode turns each array into a content hash that matches Arrays.equals in
        // equals; passing the array itself would hash it by identity. number is boxed to an
        // Integer here.
        return Objects.hashCode(this.firstBinder, this.secondBinder, this.thirdBinder, this.firstText, this.secondText, Arrays.hashCode(this.firstBytes), this.fourthBinder,
                Arrays.hashCode(this.secondBytes), this.credentials, this.number, this.endpoint, this.options, Arrays.hashCode(this.thirdBytes), this.thirdText);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves a header whose length finishObjectHeader fills in at the end,
        // so every field write must come between these two calls.
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // The last false on each write is the write-null flag: with false, a null field writes
        // nothing for its id.
        SafeParcelWriter.writeIBinder(parcel, 1, this.firstBinder, false);
        SafeParcelWriter.writeIBinder(parcel, 2, this.secondBinder, false);
        SafeParcelWriter.writeIBinder(parcel, 3, this.thirdBinder, false);
        SafeParcelWriter.writeString(parcel, 4, this.firstText, false);
        SafeParcelWriter.writeString(parcel, 5, this.secondText, false);
        SafeParcelWriter.writeByteArray(parcel, 6, this.firstBytes, false);
        SafeParcelWriter.writeIBinder(parcel, 7, this.fourthBinder, false);
        SafeParcelWriter.writeByteArray(parcel, 8, this.secondBytes, false);
        // flags is passed on, so nested Parcelables are written with the same flags as this
        // object.
        SafeParcelWriter.writeParcelable(parcel, 9, this.credentials, flags, false);
        SafeParcelWriter.writeInt(parcel, 10, this.number);
        SafeParcelWriter.writeParcelable(parcel, 11, this.endpoint, flags, false);
        // Each field carries its id, so a reader can match fields by id whatever the write order;
        // the ids, not the positions, must stay fixed.
        SafeParcelWriter.writeByteArray(parcel, 12, this.thirdBytes, false);
        SafeParcelWriter.writeString(parcel, 13, this.thirdText, false);
        SafeParcelWriter.writeParcelable(parcel, 14, this.options, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
