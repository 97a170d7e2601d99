/*
 * Holds a mutable pair of a ResultListener and a long timestamp, flattened with SafeParcelWriter
 * as fields 1 and 2. There is no constructor taking values, so both fields are assigned directly
 * after creation; equals and hashCode use both of them.
 */
package app.nearby.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class TimedBinderParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TimedBinderParcel> CREATOR = new ParcelableFactory(1);

    /**
     * The listener stays null until it is assigned. equals and hashCode tolerate null, and
     * writeToParcel then omits field 1.
     */
    public ResultListener listener;
    public long timestamp;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TimedBinderParcel) {
            TimedBinderParcel other = (TimedBinderParcel) obj;
            // The listener is compared through its own equals, and the timestamp is boxed and
            // compared by value.
            return Objects.equal(this.listener, other.listener) && Objects.equal(this.timestamp, other.timestamp);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.listener, this.timestamp);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Only the underlying IBinder is written; a null listener leaves field 1 out of the parcel.
        SafeParcelWriter.writeIBinder(parcel, 1, this.listener == null ? null : this.listener.asBinder(), false);
        SafeParcelWriter.writeLong(parcel, 2, this.timestamp);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
