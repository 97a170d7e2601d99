/*
 * Holds a discovery request as seven immutable values and writes them to a Parcel in the
 * SafeParcelable layout, one numbered field each, while the ParcelableFactory creator reads them
 * back. Equality and hashing cover all seven values, and the string array is compared by content,
 * so two requests built from equal arrays match.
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
 * Type 19 of ParcelableFactory: seven fields, ids 1 to 7 in constructor order.
 */
public final class DiscoveryRequest extends AbstractSafeParcelable {
    /**
     * Reading goes through ParcelableFactory with tag 19, so that tag and the field ids written
     * below must agree with what its reader expects.
     */
    public static final Parcelable.Creator<DiscoveryRequest> CREATOR = new ParcelableFactory(19);

    public final IBinder binder;
    public final String[] texts;
    public final PayloadDetails payload;
    public final boolean flag;
    public final int number;
    public final EndpointDetails endpoint;
    public final Wire.ConnectionOptions options;

    public DiscoveryRequest(IBinder binder, String[] texts, PayloadDetails payloadDetails, boolean flag, int number, EndpointDetails endpointDetails, Wire.ConnectionOptions connectionOptions) {
        this.binder = binder;
        this.texts = texts;
        this.payload = payloadDetails;
        this.flag = flag;
        this.number = number;
        this.endpoint = endpointDetails;
        this.options = connectionOptions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof DiscoveryRequest)) {
            return false;
        }
        DiscoveryRequest other = (DiscoveryRequest) obj;
        // Arrays.equals compares texts element by element and counts two null arrays as equal,
        // where plain equals on an array would compare identity.
        return Objects.equal(this.binder, other.binder) && Arrays.equals(this.texts, other.texts) && Objects.equal(this.payload, other.payload) && this.flag == other.flag
                && this.number == other.number && Objects.equal(this.endpoint, other.endpoint) && Objects.equal(this.options, other.options);
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode is passed instead of the array itself, so hashing agrees with the
        // content comparison in equals.
        return Objects.hashCode(this.binder, Arrays.hashCode(this.texts), this.payload, this.flag, this.number, this.endpoint, this.options);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position marks the header whose length finishObjectHeader fills in once
        // every field has been written.
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeIBinder(parcel, 1, this.binder, false);
        SafeParcelWriter.writeStringArray(parcel, 2, this.texts, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.payload, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 4, this.flag);
        SafeParcelWriter.writeInt(parcel, 5, this.number);
        SafeParcelWriter.writeParcelable(parcel, 6, this.endpoint, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 7, this.options, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
