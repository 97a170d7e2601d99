package app.nearby.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;


/**
 * Field ids 1–6 below are the wire format. The field named flags is field 4 and has nothing to do
 * with the Parcel flags argument of writeToParcel.
 */
public final class PayloadRecordParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PayloadRecordParcel> CREATOR = new ParcelableFactory(6);

    public final String serviceId;
    public final int version;
    public final byte[] bytes;
    public final int flags;
    public final EndpointDetails endpoint;
    public final Wire.ConnectionOptions status;

    public PayloadRecordParcel(String serviceId, int version, byte[] bytes, int flags, EndpointDetails endpointDetails, Wire.ConnectionOptions connectionOptions) {
        this.serviceId = serviceId;
        this.version = version;
        this.bytes = bytes;
        this.flags = flags;
        this.endpoint = endpointDetails;
        this.status = connectionOptions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PayloadRecordParcel) {
            PayloadRecordParcel other = (PayloadRecordParcel) obj;
            // bytes is compared by content; null equals only null.
            return Objects.equal(this.serviceId, other.serviceId) && Objects.equal(Integer.valueOf(this.version), Integer.valueOf(other.version)) && Arrays.equals(this.bytes, other.bytes) && Objects.equal(Integer.valueOf(this.flags), Integer.valueOf(other.flags)) && Objects.equal(this.endpoint, other.endpoint) && Objects.equal(this.status, other.status);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Integer version = Integer.valueOf(this.version);
        byte[] bytes = this.bytes;
        Integer flags = Integer.valueOf(this.flags);
        // Arrays.hashCode keeps the hash consistent with the content comparison in equals.
        return Objects.hashCode(this.serviceId, version, Integer.valueOf(Arrays.hashCode(bytes)), flags, this.endpoint, this.status);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int writeFlags) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.serviceId, false);
        SafeParcelWriter.writeInt(parcel, 2, this.version);
        SafeParcelWriter.writeByteArray(parcel, 3, this.bytes, false);
        SafeParcelWriter.writeInt(parcel, 4, this.flags);
        SafeParcelWriter.writeParcelable(parcel, 5, this.endpoint, writeFlags, false);
        SafeParcelWriter.writeParcelable(parcel, 6, this.status, writeFlags, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
