/*
 * Opaque nested parcel; every instance is equal, since no field is kept.
 */
package app.nearby.parcel;

/**
 * Carried inside other parcels; the app reads none of its fields.
 */
public final class SessionTrailer extends OpaqueParcel {
    public static final Creator<SessionTrailer> CREATOR = new SkippingCreator<>(SessionTrailer::new, SessionTrailer[]::new);
}
