/*
 * Field-less parcel whose writing comes from OpaqueParcel and whose reading comes from
 * ParcelableFactory.
 */
package app.nearby.parcel;

/**
 * Carries no fields (type 24 of ParcelableFactory).
 */
public final class EmptyResult extends OpaqueParcel {
    public static final Creator<EmptyResult> CREATOR = new ParcelableFactory(24);
}
