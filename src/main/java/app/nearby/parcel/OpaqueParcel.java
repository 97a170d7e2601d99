/*
 * Base for parcels whose contents are never needed. Writing produces an object header with no
 * fields, and SkippingCreator reads an object of any content by skipping each field up to its end.
 * Every instance of one subclass equals every other instance of it and shares its hash.
 */
package app.nearby.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * A parcel whose fields the app never reads. Like EmptyParcel it writes an empty object and reads
 * one by skipping every field, so all instances of one class are equal.
 */
public abstract class OpaqueParcel extends AbstractSafeParcelable {

    @Override
    public boolean equals(Object obj) {
        // Uses an exact class match rather than instanceof, so instances of two different
        // subclasses never compare equal.
        return obj != null && obj.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }

    /**
     * Reads one object through its bounds, skipping each field, and builds a fresh instance.
     */
    public static final class SkippingCreator<T> implements Parcelable.Creator<T> {
        private final Supplier<T> factory;
        private final IntFunction<T[]> arrays;

        public SkippingCreator(Supplier<T> factory, IntFunction<T[]> arrays) {
            this.factory = factory;
            this.arrays = arrays;
        }

        @Override
        public T createFromParcel(Parcel parcel) {
            // Returns the position where this object's data ends, and the loop must not read past
            // it.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
            }
            // Fails if the last skipped field did not end exactly at the object's end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return factory.get();
        }

        @Override
        public T[] newArray(int size) {
            return arrays.apply(size);
        }
    }
}
