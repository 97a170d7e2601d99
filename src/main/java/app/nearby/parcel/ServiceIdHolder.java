/*
 * Wraps one service id string, written as SafeParcelable field 1 and read back by
 * ParcelableFactory with tag 25; equality and hash follow the string.
 */
package app.nearby.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * One field, id 1 (type 25 of ParcelableFactory).
 */
public final class ServiceIdHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ServiceIdHolder> CREATOR = new ParcelableFactory(25);

    public final String serviceId;

    public ServiceIdHolder(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two holders with null ids are equal, since Objects.equal accepts two nulls.
        return obj instanceof ServiceIdHolder && Objects.equal(this.serviceId, ((ServiceIdHolder) obj).serviceId);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.serviceId);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // A null serviceId is omitted from the parcel rather than written as null.
        SafeParcelWriter.writeString(parcel, 1, this.serviceId, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
