package app.nearby.parcel;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The fields are mutable and feed equals and hashCode; changing them while the object is a hash
 * key makes it unfindable.
 */
public final class TimedBinderParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TimedBinderParcel> CREATOR = new ParcelableFactory(1);

    public ResultListener binder;
    public long timestamp;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TimedBinderParcel) {
            TimedBinderParcel other = (TimedBinderParcel) obj;
            return Objects.equal(this.binder, other.binder) && Objects.equal(Long.valueOf(this.timestamp), Long.valueOf(other.timestamp));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.binder, Long.valueOf(this.timestamp));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        IInterface callbackBinder = this.binder;
        // Only the underlying IBinder is written; a null binder leaves field 1 out of the parcel.
        SafeParcelWriter.writeIBinder(parcel, 1, callbackBinder == null ? null : callbackBinder.asBinder(), false);
        SafeParcelWriter.writeLong(parcel, 2, this.timestamp);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
