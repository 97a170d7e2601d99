/*
 * Opaque nested parcel: SkippingCreator reads past its fields and builds a fresh empty instance.
 */
package app.nearby.parcel;

/**
 * Carried inside other parcels; the app reads none of its fields.
 */
public final class LocationHint extends OpaqueParcel {
    public static final Creator<LocationHint> CREATOR = new SkippingCreator<>(LocationHint::new, LocationHint[]::new);
}
