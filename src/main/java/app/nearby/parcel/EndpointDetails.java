/*
 * Holds fifteen immutable endpoint values and serializes them in the SafeParcelable layout, with
 * ids 1 to 15 following the constructor arguments in order, while the creator reads them back.
 * equals and hashCode cover every field; the three byte arrays go through Arrays, so content
 * rather than identity decides, and the priority list and nested discovery options rely on their
 * own equals. Null strings, arrays, the list and the options are left out of the parcel rather
 * than written as null markers.
 */
package app.nearby.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The default type of ParcelableFactory: fifteen fields, ids 1 to 15 in constructor order. Value
 * equality over all of them, byte arrays by content.
 */
public final class EndpointDetails extends AbstractSafeParcelable {
    /**
     * The creator tag here is 29, and the field ids written below must match what
     * ParcelableFactory reads for that tag.
     */
    public static final Parcelable.Creator<EndpointDetails> CREATOR = new ParcelableFactory(29);

    public final long firstLong;
    public final String firstText;
    public final int firstNumber;
    public final String secondText;
    public final long secondLong;
    public final String thirdText;
    /**
     * The three byte arrays are kept by reference, not copied, so a caller that mutates one after
     * construction changes this object's equality and hash.
     */
    public final byte[] firstBytes;
    public final byte[] secondBytes;
    /**
     * A list of nested parcelables that is stored as given, so later changes the caller makes to
     * the list show up here.
     */
    public final ArrayList<PriorityHolder> priorityHolders;
    public final int secondNumber;
    public final byte[] thirdBytes;
    public final DiscoveryOptions discoveryOptions;
    public final int thirdNumber;
    public final int fourthNumber;
    public final String fourthText;

    public EndpointDetails(long firstLong, String firstText, int firstNumber, String secondText, long secondLong, String thirdText, byte[] firstBytes, byte[] secondBytes, ArrayList<PriorityHolder> priorityHolders, int secondNumber, byte[] thirdBytes, DiscoveryOptions discoveryOptions, int thirdNumber, int fourthNumber, String fourthText) {
        this.firstLong = firstLong;
        this.firstText = firstText;
        this.firstNumber = firstNumber;
        this.secondText = secondText;
        this.secondLong = secondLong;
        this.thirdText = thirdText;
        this.firstBytes = firstBytes;
        this.secondBytes = secondBytes;
        this.priorityHolders = priorityHolders;
        this.secondNumber = secondNumber;
        this.thirdBytes = thirdBytes;
        this.discoveryOptions = discoveryOptions;
        this.thirdNumber = thirdNumber;
        this.fourthNumber = fourthNumber;
        this.fourthText = fourthText;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof EndpointDetails)) {
            return false;
        }
        EndpointDetails other = (EndpointDetails) obj;
        // Primitives are compared with ==, and strings, the list and the options through
        // Objects.equal, which treats two nulls as equal; for example, two instances with
        // firstText null and everything else equal are equal.
        return this.firstLong == other.firstLong && Objects.equal(this.firstText, other.firstText) && this.firstNumber == other.firstNumber
                && Objects.equal(this.secondText, other.secondText) && this.secondLong == other.secondLong && Objects.equal(this.thirdText, other.thirdText)
                && Arrays.equals(this.firstBytes, other.firstBytes) && Arrays.equals(this.secondBytes, other.secondBytes) && Objects.equal(this.priorityHolders, other.priorityHolders)
                && this.secondNumber == other.secondNumber && Arrays.equals(this.thirdBytes, other.thirdBytes) && Objects.equal(this.discoveryOptions, other.discoveryOptions)
                && this.thirdNumber == other.thirdNumber && this.fourthNumber == other.fourthNumber && Objects.equal(this.fourthText, other.fourthText);
    }

    @Override
    public final int hashCode() {
        // Each byte array is reduced to Arrays.hashCode first, so objects equal under
        // Arrays.equals hash alike, and a null array contributes 0.
        return Objects.hashCode(this.firstLong, this.firstText, this.firstNumber, this.secondText, this.secondLong, this.thirdText, Arrays.hashCode(this.firstBytes),
                Arrays.hashCode(this.secondBytes), this.priorityHolders, this.secondNumber, Arrays.hashCode(this.thirdBytes), this.discoveryOptions, this.thirdNumber,
                this.fourthNumber, this.fourthText);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 1, this.firstLong);
        SafeParcelWriter.writeString(parcel, 2, this.firstText, false);
        SafeParcelWriter.writeInt(parcel, 3, this.firstNumber);
        SafeParcelWriter.writeString(parcel, 4, this.secondText, false);
        SafeParcelWriter.writeLong(parcel, 5, this.secondLong);
        SafeParcelWriter.writeString(parcel, 6, this.thirdText, false);
        SafeParcelWriter.writeByteArray(parcel, 7, this.firstBytes, false);
        SafeParcelWriter.writeByteArray(parcel, 8, this.secondBytes, false);
        // writeTypedList writes the element count and then each PriorityHolder through its own
        // writeToParcel; a null list is omitted.
        SafeParcelWriter.writeTypedList(parcel, 9, this.priorityHolders, false);
        SafeParcelWriter.writeInt(parcel, 10, this.secondNumber);
        SafeParcelWriter.writeByteArray(parcel, 11, this.thirdBytes, false);
        // The caller's flags pass down to the nested options, so they serialize under the same
        // context.
        SafeParcelWriter.writeParcelable(parcel, 12, this.discoveryOptions, flags, false);
        SafeParcelWriter.writeInt(parcel, 13, this.thirdNumber);
        SafeParcelWriter.writeInt(parcel, 14, this.fourthNumber);
        SafeParcelWriter.writeString(parcel, 15, this.fourthText, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
