package app.nearby.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;


/**
 * Field ids 1–4 in writeToParcel are the wire format; keep them stable.
 */
public final class EndpointRecordParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<EndpointRecordParcel> CREATOR = new ParcelableFactory(7);

    public final String endpointId;
    public final int index;
    public final EndpointDetails endpoint;
    public final Wire.ConnectionOptions status;

    public EndpointRecordParcel(String endpointId, int index, EndpointDetails endpointDetails, Wire.ConnectionOptions connectionOptions) {
        this.endpointId = endpointId;
        this.index = index;
        this.endpoint = endpointDetails;
        this.status = connectionOptions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof EndpointRecordParcel) {
            EndpointRecordParcel other = (EndpointRecordParcel) obj;
            // The same four fields as hashCode, compared null-safely; extend both together.
            return Objects.equal(this.endpointId, other.endpointId) && Objects.equal(Integer.valueOf(this.index), Integer.valueOf(other.index)) && Objects.equal(this.endpoint, other.endpoint) && Objects.equal(this.status, other.status);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Integer index = Integer.valueOf(this.index);
        return Objects.hashCode(this.endpointId, index, this.endpoint, this.status);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The size reserved here is back-filled by finishObjectHeader, so every write belongs
        // between the two calls.
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.endpointId, false);
        SafeParcelWriter.writeInt(parcel, 2, this.index);
        // A null endpoint or status is omitted, not written as null.
        SafeParcelWriter.writeParcelable(parcel, 3, this.endpoint, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.status, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
