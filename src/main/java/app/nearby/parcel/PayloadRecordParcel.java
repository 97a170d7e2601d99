/*
 * Holds an endpoint id, a version, a byte payload, integer flags, and nested endpoint details and
 * connection options, written with SafeParcelWriter as fields 1 to 6. equals compares the byte
 * array by content and hashCode hashes it the same way, so the two agree.
 */
package app.nearby.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;


public final class PayloadRecordParcel extends AbstractSafeParcelable {
    /**
     * ParcelableFactory rebuilds instances, relying on the field ids written below.
     */
    public static final Parcelable.Creator<PayloadRecordParcel> CREATOR = new ParcelableFactory(6);

    public final String endpointId;
    public final int version;
    public final byte[] bytes;
    public final int flags;
    public final EndpointDetails endpoint;
    public final Wire.ConnectionOptions options;

    public PayloadRecordParcel(String endpointId, int version, byte[] bytes, int flags, EndpointDetails endpointDetails, Wire.ConnectionOptions connectionOptions) {
        this.endpointId = endpointId;
        this.version = version;
        // The array is kept by reference, so later changes by the caller show up in equals,
        // hashCode and the written parcel.
        this.bytes = bytes;
        this.flags = flags;
        this.endpoint = endpointDetails;
        this.options = connectionOptions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PayloadRecordParcel) {
            PayloadRecordParcel other = (PayloadRecordParcel) obj;
            // Two records whose bytes are separate arrays with equal contents, such as {7} and
            // {7}, are equal; two null arrays are also equal.
            return Objects.equal(this.endpointId, other.endpointId) && Objects.equal(this.version, other.version) && Arrays.equals(this.bytes, other.bytes) && Objects.equal(this.flags, other.flags) && Objects.equal(this.endpoint, other.endpoint) && Objects.equal(this.options, other.options);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.endpointId, this.version, Arrays.hashCode(this.bytes), this.flags, this.endpoint, this.options);
    }

    /**
     * writeFlags is only passed through to the nested parcelables; the stored flags field is
     * written separately as field 4.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int writeFlags) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.endpointId, false);
        SafeParcelWriter.writeInt(parcel, 2, this.version);
        // A null bytes array is omitted rather than written as null, because the last argument is
        // false.
        SafeParcelWriter.writeByteArray(parcel, 3, this.bytes, false);
        SafeParcelWriter.writeInt(parcel, 4, this.flags);
        SafeParcelWriter.writeParcelable(parcel, 5, this.endpoint, writeFlags, false);
        SafeParcelWriter.writeParcelable(parcel, 6, this.options, writeFlags, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
