/*
 * CREATOR builds instances through SkippingCreator from the references ConnectionFilter::new and
 * ConnectionFilter[]::new.
 */
package app.nearby.parcel;

/**
 * Carried inside other parcels; the app reads none of its fields.
 */
public final class ConnectionFilter extends OpaqueParcel {
    public static final Creator<ConnectionFilter> CREATOR = new SkippingCreator<>(ConnectionFilter::new, ConnectionFilter[]::new);
}
