/*
 * Wraps one priority int, written as SafeParcelable field 1 and read back through
 * ParcelableFactory with tag 28; instances with equal priorities are equal and hash alike.
 */
package app.nearby.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * One field, id 1 (type 28 of ParcelableFactory).
 */
public final class PriorityHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PriorityHolder> CREATOR = new ParcelableFactory(28);

    public final int priority;

    public PriorityHolder(int priority) {
        this.priority = priority;
    }

    @Override
    public final boolean equals(Object obj) {
        // Objects.equal boxes both ints, which compares the same as ==.
        return obj instanceof PriorityHolder && Objects.equal(this.priority, ((PriorityHolder) obj).priority);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.priority);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // The int is always written, even when it is 0, because an int has no null to omit.
        SafeParcelWriter.writeInt(parcel, 1, this.priority);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
