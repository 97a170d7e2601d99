/*
 * Holds an endpoint id, three integers, and nested endpoint details and connection options, and
 * writes them to a Parcel as SafeParcel fields 1 to 6. equals and hashCode use the same six
 * fields, so equal instances hash alike. The nested objects take part through their own equals and
 * hashCode.
 */
package app.nearby.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;


public final class ConnectionOptionsParcel extends AbstractSafeParcelable {
    /**
     * Rebuilding from a parcel goes through ParcelableFactory, which depends on the field ids
     * written below staying fixed.
     */
    public static final Parcelable.Creator<ConnectionOptionsParcel> CREATOR = new ParcelableFactory(4);

    public final String endpointId;
    public final int version;
    public final int sequence;
    public final int type;
    public final EndpointDetails endpoint;
    public final Wire.ConnectionOptions options;

    public ConnectionOptionsParcel(String endpointId, int version, int sequence, int type, EndpointDetails endpointDetails, Wire.ConnectionOptions connectionOptions) {
        this.endpointId = endpointId;
        this.version = version;
        this.sequence = sequence;
        this.type = type;
        this.endpoint = endpointDetails;
        this.options = connectionOptions;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ConnectionOptionsParcel) {
            ConnectionOptionsParcel connectionOptionsParcel = (ConnectionOptionsParcel) o;
            // The int fields are boxed for Objects.equal and compared by value, so version 3
            // equals version 3. A null endpointId matches only another null.
            return Objects.equal(this.endpointId, connectionOptionsParcel.endpointId) && Objects.equal(this.version, connectionOptionsParcel.version) && Objects.equal(this.sequence, connectionOptionsParcel.sequence) && Objects.equal(this.type, connectionOptionsParcel.type) && Objects.equal(this.endpoint, connectionOptionsParcel.endpoint) && Objects.equal(this.options, connectionOptionsParcel.options);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.endpointId, this.version, this.sequence, this.type, this.endpoint, this.options);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // finishObjectHeader uses the position returned here to fill in the object's length, so
        // all field writes must sit between these two calls.
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // A null endpointId is omitted, while the three ints are always present in the parcel.
        SafeParcelWriter.writeString(parcel, 1, this.endpointId, false);
        SafeParcelWriter.writeInt(parcel, 2, this.version);
        SafeParcelWriter.writeInt(parcel, 3, this.sequence);
        SafeParcelWriter.writeInt(parcel, 4, this.type);
        // Passing false means a null endpoint or options is left out of the parcel rather than
        // written as null.
        SafeParcelWriter.writeParcelable(parcel, 5, this.endpoint, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 6, this.options, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
