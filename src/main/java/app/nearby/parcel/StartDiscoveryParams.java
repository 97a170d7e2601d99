/*
 * Request parcel for starting discovery: callers assign the public fields, then write it in
 * safe-parcel form, and reading goes through ParcelableFactory type 21. equals and hashCode both
 * cover all six fields, so two requests with equal listeners, text, number and hint compare equal
 * and hash alike.
 */
package app.nearby.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Type 21 of ParcelableFactory, filled by field assignment. The three listeners travel as their
 * binders (ids 1, 2 and 6).
 */
public final class StartDiscoveryParams extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StartDiscoveryParams> CREATOR = new ParcelableFactory(21);

    public ResultListener resultListener;
    public DiscoveryCallback discoveryCallback;
    public String text;
    public long longValue;
    public LocationHint locationHint;
    public DiscoveryListener discoveryListener;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof StartDiscoveryParams)) {
            return false;
        }
        StartDiscoveryParams other = (StartDiscoveryParams) obj;
        return Objects.equal(this.resultListener, other.resultListener) && Objects.equal(this.discoveryCallback, other.discoveryCallback) && Objects.equal(this.text, other.text)
                && this.longValue == other.longValue && Objects.equal(this.locationHint, other.locationHint) && Objects.equal(this.discoveryListener, other.discoveryListener);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.resultListener, this.discoveryCallback, this.text, this.longValue, this.locationHint, this.discoveryListener);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves the length slot that finishObjectHeader fills in afterwards,
        // so every field write must sit between the two calls or a reader would misjudge where the
        // object ends.
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeIBinder(parcel, 1, StartAdvertisingParams.binderOf(this.resultListener), false);
        SafeParcelWriter.writeIBinder(parcel, 2, StartAdvertisingParams.binderOf(this.discoveryCallback), false);
        // With writeNull false, a null text is left out of the parcel instead of being written as
        // an empty field; locationHint at id 5 is handled the same way.
        SafeParcelWriter.writeString(parcel, 3, this.text, false);
        SafeParcelWriter.writeLong(parcel, 4, this.longValue);
        // flags is passed through, so the nested hint is written with the same parcelable write
        // flags as the object that holds it.
        SafeParcelWriter.writeParcelable(parcel, 5, this.locationHint, flags, false);
        SafeParcelWriter.writeIBinder(parcel, 6, StartAdvertisingParams.binderOf(this.discoveryListener), false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
