/*
 * Field-less parcel: OpaqueParcel writes an empty object and ParcelableFactory reads it.
 */
package app.nearby.parcel;

/**
 * Carries no fields (type 22 of ParcelableFactory).
 */
public final class EmptyRequest extends OpaqueParcel {
    public static final Creator<EmptyRequest> CREATOR = new ParcelableFactory(22);
}
