/*
 * Holds twelve final connection fields: endpoint and service identifiers, three byte arrays, two
 * flags, a mode, a timeout, and nested endpoint and option objects. It writes them into an Android
 * Parcel as SafeParcel fields 1 to 12, in declaration order. equals and hashCode cover the same
 * twelve fields and compare the arrays by content, so the two always agree.
 */
package app.nearby.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;


public final class ConnectionInfoParcel extends AbstractSafeParcelable {
    /**
     * Instances are rebuilt through this shared ParcelableFactory, and reading depends on the
     * field ids written in writeToParcel, so renumbering a field changes the parcel layout.
     */
    public static final Parcelable.Creator<ConnectionInfoParcel> CREATOR = new ParcelableFactory(5);

    public final String endpointId;
    public final String endpointName;
    public final String serviceId;
    public final boolean urgent;
    public final byte[] data;
    public final byte[] extra;
    public final byte[] signature;
    public final boolean enabled;
    public final int mode;
    public final EndpointDetails endpoint;
    public final Wire.ConnectionOptions options;
    public final int timeout;

    public ConnectionInfoParcel(String endpointId,
                                String endpointName,
                                String serviceId,
                                boolean urgent,
                                byte[] data,
                                byte[] extra,
                                byte[] signature,
                                boolean enabled,
                                int mode,
                                EndpointDetails endpointDetails,
                                Wire.ConnectionOptions connectionOptions,
                                int timeout) {
        this.endpointId = endpointId;
        this.endpointName = endpointName;
        this.serviceId = serviceId;
        this.urgent = urgent;
        // The three arrays are stored by reference, so a caller that later mutates its array also
        // changes this object's equals, hashCode and written bytes.
        this.data = data;
        this.extra = extra;
        this.signature = signature;
        this.enabled = enabled;
        this.mode = mode;
        this.endpoint = endpointDetails;
        this.options = connectionOptions;
        this.timeout = timeout;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ConnectionInfoParcel) {
            ConnectionInfoParcel other = (ConnectionInfoParcel) obj;
            // Arrays go through Arrays.equals, so two instances holding distinct array objects
            // with the same bytes, such as {1,2} and {1,2}, compare equal. Boolean and int fields
            // are boxed for Objects.equal and compared by value.
            return Objects.equal(this.endpointId, other.endpointId) && Objects.equal(this.endpointName, other.endpointName) && Objects.equal(this.serviceId, other.serviceId) && Objects.equal(this.urgent, other.urgent) && Arrays.equals(this.data, other.data) && Arrays.equals(this.extra, other.extra) && Arrays.equals(this.signature, other.signature) && Objects.equal(this.enabled, other.enabled) && Objects.equal(this.mode, other.mode) && Objects.equal(this.endpoint, other.endpoint) && Objects.equal(this.options, other.options) && Objects.equal(this.timeout, other.timeout);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each array contributes Arrays.hashCode of its contents, which matches the content
        // comparison in equals; a null array contributes 0.
        return Objects.hashCode(this.endpointId, this.endpointName, this.serviceId, this.urgent, Arrays.hashCode(this.data), Arrays.hashCode(this.extra), Arrays.hashCode(this.signature), this.enabled, this.mode, this.endpoint, this.options, this.timeout);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // finishObjectHeader needs the position returned here to back-fill the object's total
        // length, so every field write must come between these two calls.
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Because the last argument is false, a null string or array is left out of the parcel
        // instead of being written as null; the boolean and int fields are always written.
        SafeParcelWriter.writeString(parcel, 1, this.endpointId, false);
        SafeParcelWriter.writeString(parcel, 2, this.endpointName, false);
        SafeParcelWriter.writeString(parcel, 3, this.serviceId, false);
        SafeParcelWriter.writeBoolean(parcel, 4, this.urgent);
        SafeParcelWriter.writeByteArray(parcel, 5, this.data, false);
        SafeParcelWriter.writeByteArray(parcel, 6, this.extra, false);
        SafeParcelWriter.writeByteArray(parcel, 7, this.signature, false);
        SafeParcelWriter.writeBoolean(parcel, 8, this.enabled);
        SafeParcelWriter.writeInt(parcel, 9, this.mode);
        SafeParcelWriter.writeParcelable(parcel, 10, this.endpoint, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 11, this.options, flags, false);
        SafeParcelWriter.writeInt(parcel, 12, this.timeout);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
