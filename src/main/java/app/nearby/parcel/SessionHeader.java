/*
 * Opaque nested parcel: reading skips all fields and writing emits an empty object.
 */
package app.nearby.parcel;

/**
 * Carried inside other parcels; the app reads none of its fields.
 */
public final class SessionHeader extends OpaqueParcel {
    public static final Creator<SessionHeader> CREATOR = new SkippingCreator<>(SessionHeader::new, SessionHeader[]::new);
}
