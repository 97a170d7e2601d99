/*
 * Bundles a service id, a version, a ConnectionStrategy, a millisecond timeout and connection
 * options, and writes them with SafeParcelWriter as fields 1 to 5. The same five fields drive
 * equals and hashCode, which keeps the two consistent when instances are used in sets or as map
 * keys.
 */
package app.nearby.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import connection.ConnectionStrategy;

public final class ConnectionParamsParcel extends AbstractSafeParcelable {
    /**
     * Instances are recreated through ParcelableFactory, which relies on the field ids used in
     * writeToParcel.
     */
    public static final Parcelable.Creator<ConnectionParamsParcel> CREATOR = new ParcelableFactory(8);

    public final String serviceId;
    public final int version;
    public final ConnectionStrategy strategy;
    public final int timeoutMs;
    public final Wire.ConnectionOptions options;

    /**
     * Nothing is validated here: any field may be null and any int is accepted, and null object
     * fields are simply dropped when written.
     */
    public ConnectionParamsParcel(String serviceId, int version, ConnectionStrategy connectionStrategy, int timeoutMs, Wire.ConnectionOptions connectionOptions) {
        this.serviceId = serviceId;
        this.version = version;
        this.strategy = connectionStrategy;
        this.timeoutMs = timeoutMs;
        this.options = connectionOptions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ConnectionParamsParcel) {
            ConnectionParamsParcel other = (ConnectionParamsParcel) obj;
            // strategy and options are compared through their own equals; hashCode uses the same
            // five fields.
            return Objects.equal(this.serviceId, other.serviceId) && Objects.equal(this.version, other.version) && Objects.equal(this.strategy, other.strategy) && Objects.equal(this.timeoutMs, other.timeoutMs) && Objects.equal(this.options, other.options);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.serviceId, this.version, this.strategy, this.timeoutMs, this.options);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // All field writes must fall between beginObjectHeader and finishObjectHeader, which
        // back-fills the length at the returned position.
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // A null serviceId is left out of the parcel because the final argument is false.
        SafeParcelWriter.writeString(parcel, 1, this.serviceId, false);
        SafeParcelWriter.writeInt(parcel, 2, this.version);
        // A null strategy or options is omitted rather than written, so the reader sees no field 3
        // or 5.
        SafeParcelWriter.writeParcelable(parcel, 3, this.strategy, flags, false);
        SafeParcelWriter.writeInt(parcel, 4, this.timeoutMs);
        SafeParcelWriter.writeParcelable(parcel, 5, this.options, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
