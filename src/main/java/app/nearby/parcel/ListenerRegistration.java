/*
 * Bundles a listener binder with a text, a number, endpoint details and connection options. They
 * are written in the SafeParcelable layout as ids 1 to 5 and read back by ParcelableFactory with
 * tag 17. equals and hashCode take all five values, and the binder is compared with its own
 * equals.
 */
package app.nearby.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Type 17 of ParcelableFactory: a raw binder and four fields, ids 1 to 5 in constructor order.
 */
public final class ListenerRegistration extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ListenerRegistration> CREATOR = new ParcelableFactory(17);

    public final IBinder binder;
    public final String text;
    public final int number;
    public final EndpointDetails endpoint;
    public final Wire.ConnectionOptions options;

    public ListenerRegistration(IBinder binder, String text, int number, EndpointDetails endpointDetails, Wire.ConnectionOptions connectionOptions) {
        this.binder = binder;
        this.text = text;
        this.number = number;
        this.endpoint = endpointDetails;
        this.options = connectionOptions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ListenerRegistration)) {
            return false;
        }
        ListenerRegistration other = (ListenerRegistration) obj;
        // Two registrations differ when their binders differ, even if every other value matches.
        return Objects.equal(this.binder, other.binder) && Objects.equal(this.text, other.text) && this.number == other.number && Objects.equal(this.endpoint, other.endpoint) && Objects.equal(this.options, other.options);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.binder, this.text, this.number, this.endpoint, this.options);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // writeIBinder writes the binder object itself, so the receiving process gets a handle to
        // it; a null binder is omitted.
        SafeParcelWriter.writeIBinder(parcel, 1, this.binder, false);
        SafeParcelWriter.writeString(parcel, 2, this.text, false);
        SafeParcelWriter.writeInt(parcel, 3, this.number);
        // The caller's flags are forwarded into both nested parcelables.
        SafeParcelWriter.writeParcelable(parcel, 4, this.endpoint, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 5, this.options, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
