/*
 * Holds discovery settings that are written as a SafeParcel and read back by ParcelableFactory
 * type 26. equals compares the byte array by content and each list through Objects.equal. That
 * calls ArrayList.equals, which compares elements in order using their own equals.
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
 * Type 26 of ParcelableFactory: nine fields, ids 1 to 9 in constructor order. An absent list
 * stays null.
 */
public final class DiscoveryOptions extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DiscoveryOptions> CREATOR = new ParcelableFactory(26);

    public final RequestHeader requestHeader;
    public final ServiceIdHolder serviceIdHolder;
    public final byte[] bytes;
    public final boolean flag;
    /**
     * The lists are stored by reference, so entries later added to a caller's list show up here
     * and in hashCode.
     */
    public final ArrayList<SessionEntry> sessionEntries;
    public final ArrayList<SessionHeader> sessionHeaders;
    public final ArrayList<SessionTrailer> sessionTrailers;
    public final ConnectionFilter connectionFilter;
    public final StrategyHolder strategyHolder;

    public DiscoveryOptions(RequestHeader requestHeader, ServiceIdHolder serviceIdHolder, byte[] bytes, boolean flag, ArrayList<SessionEntry> sessionEntries, ArrayList<SessionHeader> sessionHeaders, ArrayList<SessionTrailer> sessionTrailers, ConnectionFilter connectionFilter, StrategyHolder strategyHolder) {
        this.requestHeader = requestHeader;
        this.serviceIdHolder = serviceIdHolder;
        this.bytes = bytes;
        this.flag = flag;
        this.sessionEntries = sessionEntries;
        this.sessionHeaders = sessionHeaders;
        this.sessionTrailers = sessionTrailers;
        this.connectionFilter = connectionFilter;
        this.strategyHolder = strategyHolder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof DiscoveryOptions)) {
            return false;
        }
        DiscoveryOptions other = (DiscoveryOptions) obj;
        // Lists are equal element by element in order, and a null list equals only another null
        // list.
        return Objects.equal(this.requestHeader, other.requestHeader) && Objects.equal(this.serviceIdHolder, other.serviceIdHolder) && Arrays.equals(this.bytes, other.bytes)
                && this.flag == other.flag && Objects.equal(this.sessionEntries, other.sessionEntries) && Objects.equal(this.sessionHeaders, other.sessionHeaders)
                && Objects.equal(this.sessionTrailers, other.sessionTrailers) && Objects.equal(this.connectionFilter, other.connectionFilter) && Objects.equal(this.strategyHolder, other.strategyHolder);
    }

    @Override
    public final int hashCode() {
        // flag is boxed to a Boolean, and each list hashes through ArrayList.hashCode, which folds
        // in its elements' hashes; only bytes needs Arrays.hashCode.
        return Objects.hashCode(this.requestHeader, this.serviceIdHolder, Arrays.hashCode(this.bytes), this.flag, this.sessionEntries, this.sessionHeaders, this.sessionTrailers, this.connectionFilter, this.strategyHolder);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.requestHeader, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 2, this.serviceIdHolder, flags, false);
        SafeParcelWriter.writeByteArray(parcel, 3, this.bytes, false);
        // writeBoolean always writes the flag, false included.
        SafeParcelWriter.writeBoolean(parcel, 4, this.flag);
        // writeTypedList writes each element through that element's own writeToParcel. With
        // write-null false, a null list writes nothing for its id, while an empty list is written
        // with zero elements.
        SafeParcelWriter.writeTypedList(parcel, 5, this.sessionEntries, false);
        SafeParcelWriter.writeTypedList(parcel, 6, this.sessionHeaders, false);
        SafeParcelWriter.writeTypedList(parcel, 7, this.sessionTrailers, false);
        SafeParcelWriter.writeParcelable(parcel, 8, this.connectionFilter, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 9, this.strategyHolder, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
