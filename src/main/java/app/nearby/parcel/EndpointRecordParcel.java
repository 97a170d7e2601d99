/*
 * Holds an endpoint id, an integer index, and nested endpoint details and connection options,
 * written with SafeParcelWriter as fields 1 to 4. equals and hashCode use the same four fields,
 * and the nested objects are compared through their own equals.
 */
package app.nearby.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;


public final class EndpointRecordParcel extends AbstractSafeParcelable {
    /**
     * ParcelableFactory recreates instances from parcels, relying on the field ids written in
     * writeToParcel.
     */
    public static final Parcelable.Creator<EndpointRecordParcel> CREATOR = new ParcelableFactory(7);

    public final String endpointId;
    public final int index;
    public final EndpointDetails endpoint;
    public final Wire.ConnectionOptions options;

    public EndpointRecordParcel(String endpointId, int index, EndpointDetails endpointDetails, Wire.ConnectionOptions connectionOptions) {
        this.endpointId = endpointId;
        this.index = index;
        this.endpoint = endpointDetails;
        this.options = connectionOptions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof EndpointRecordParcel) {
            EndpointRecordParcel other = (EndpointRecordParcel) obj;
            // index is boxed for Objects.equal, so two records with the same endpoint id but
            // different index values are not equal.
            return Objects.equal(this.endpointId, other.endpointId) && Objects.equal(this.index, other.index) && Objects.equal(this.endpoint, other.endpoint) && Objects.equal(this.options, other.options);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.endpointId, this.index, this.endpoint, this.options);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // finishObjectHeader needs the position returned here to record the object's length, so
        // every field is written between the two calls.
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // A null endpointId is skipped, but index is always written.
        SafeParcelWriter.writeString(parcel, 1, this.endpointId, false);
        SafeParcelWriter.writeInt(parcel, 2, this.index);
        // A null endpoint or options is omitted, not written as null.
        SafeParcelWriter.writeParcelable(parcel, 3, this.endpoint, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.options, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
