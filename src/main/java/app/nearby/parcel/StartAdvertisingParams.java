/*
 * Mutable holder for a start-advertising call: three listener objects, two strings, a long, opaque
 * metadata and a byte array, all set by field assignment. writeToParcel turns each listener into
 * its binder through binderOf and writes everything as SafeParcelable ids 1 to 8 in declaration
 * order. equals and hashCode cover all eight fields.
 */
package app.nearby.parcel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

/**
 * Type 20 of ParcelableFactory, filled by field assignment. The three listeners travel as their
 * binders (ids 1, 2 and 7).
 */
public final class StartAdvertisingParams extends AbstractSafeParcelable {
    /**
     * Tag 20 ties this class to its reader in ParcelableFactory, and the ids written below must
     * match it.
     */
    public static final Parcelable.Creator<StartAdvertisingParams> CREATOR = new ParcelableFactory(20);

    public StartAdvertisingResultListener resultListener;
    public AdvertisingCallback advertisingCallback;
    public String firstText;
    public String secondText;
    public long longValue;
    public EndpointMetadata metadata;
    public ConnectionLifecycleListener lifecycleListener;
    public byte[] bytes;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof StartAdvertisingParams)) {
            return false;
        }
        StartAdvertisingParams other = (StartAdvertisingParams) obj;
        // Listeners are compared with their own equals, not by binder, while any two metadata
        // instances compare equal because they are OpaqueParcels.
        return Objects.equal(this.resultListener, other.resultListener) && Objects.equal(this.advertisingCallback, other.advertisingCallback)
                && Objects.equal(this.firstText, other.firstText) && Objects.equal(this.secondText, other.secondText) && this.longValue == other.longValue
                && Objects.equal(this.metadata, other.metadata) && Objects.equal(this.lifecycleListener, other.lifecycleListener) && Arrays.equals(this.bytes, other.bytes);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.resultListener, this.advertisingCallback, this.firstText, this.secondText, this.longValue, this.metadata, this.lifecycleListener, Arrays.hashCode(this.bytes));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Only the binder travels, so the receiver gets a handle to the listener rather than a
        // copy of it.
        SafeParcelWriter.writeIBinder(parcel, 1, binderOf(this.resultListener), false);
        SafeParcelWriter.writeIBinder(parcel, 2, binderOf(this.advertisingCallback), false);
        SafeParcelWriter.writeString(parcel, 3, this.firstText, false);
        SafeParcelWriter.writeString(parcel, 4, this.secondText, false);
        SafeParcelWriter.writeLong(parcel, 5, this.longValue);
        // The metadata is written as an empty object, because OpaqueParcel writes no fields.
        SafeParcelWriter.writeParcelable(parcel, 6, this.metadata, flags, false);
        SafeParcelWriter.writeIBinder(parcel, 7, binderOf(this.lifecycleListener), false);
        SafeParcelWriter.writeByteArray(parcel, 8, this.bytes, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }

    /** A null listener leaves its field out of the parcel. */
    static IBinder binderOf(IInterface listener) {
        // asBinder is called only on a non-null listener; a null listener gives null, which
        // writeIBinder then omits.
        return listener == null ? null : listener.asBinder();
    }
}
