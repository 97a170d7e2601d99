/*
 * Pairs an endpoint id and a number with nested endpoint details and connection options, written
 * in the SafeParcelable layout as ids 1 to 4. Equality and hashing use all four values, and the
 * nested objects are compared by their own equals.
 */
package app.nearby.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Type 3 of ParcelableFactory: the same four fields as EndpointRecordParcel, ids 1 to 4.
 */
public final class EndpointName extends AbstractSafeParcelable {
    /**
     * Read back through ParcelableFactory with tag 3, which must expect these same four ids in
     * this order.
     */
    public static final Parcelable.Creator<EndpointName> CREATOR = new ParcelableFactory(3);

    public final String endpointId;
    public final int number;
    public final EndpointDetails endpoint;
    public final Wire.ConnectionOptions options;

    public EndpointName(String endpointId, int number, EndpointDetails endpointDetails, Wire.ConnectionOptions connectionOptions) {
        this.endpointId = endpointId;
        this.number = number;
        this.endpoint = endpointDetails;
        this.options = connectionOptions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof EndpointName)) {
            return false;
        }
        EndpointName other = (EndpointName) obj;
        // Objects.equal lets endpointId, endpoint and options be null on both sides and still
        // match; number is compared with ==.
        return Objects.equal(this.endpointId, other.endpointId) && this.number == other.number && Objects.equal(this.endpoint, other.endpoint) && Objects.equal(this.options, other.options);
    }

    @Override
    public final int hashCode() {
        // Hashes the same four values that equals compares, so equal names hash alike.
        return Objects.hashCode(this.endpointId, this.number, this.endpoint, this.options);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.endpointId, false);
        SafeParcelWriter.writeInt(parcel, 2, this.number);
        // A null endpoint or null options is skipped rather than written, because writeNull is
        // false.
        SafeParcelWriter.writeParcelable(parcel, 3, this.endpoint, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.options, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
