/*
 * Wraps one int strategy as a safe parcel, created through ParcelableFactory type 27; strategy is
 * final, so equality and hash never change after construction.
 */
package app.nearby.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * One field, id 1 (type 27 of ParcelableFactory).
 */
public final class StrategyHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StrategyHolder> CREATOR = new ParcelableFactory(27);

    public final int strategy;

    public StrategyHolder(int strategy) {
        this.strategy = strategy;
    }

    @Override
    public final boolean equals(Object obj) {
        // Objects.equal boxes both ints and compares them by value, so two holders of the same
        // strategy are equal.
        return obj instanceof StrategyHolder && Objects.equal(this.strategy, ((StrategyHolder) obj).strategy);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.strategy);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header wraps the single field with its length, so a reader can skip fields it does
        // not know.
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.strategy);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
