/*
 * Field-less parcel, written empty by OpaqueParcel and read through ParcelableFactory.
 */
package app.nearby.parcel;

/**
 * Carries no fields (type 23 of ParcelableFactory).
 */
public final class EmptyResponse extends OpaqueParcel {
    public static final Creator<EmptyResponse> CREATOR = new ParcelableFactory(23);
}
