/*
 * Opaque nested parcel whose fields are skipped on read and never written.
 */
package app.nearby.parcel;

/**
 * Carried inside other parcels; the app reads none of its fields.
 */
public final class SessionEntry extends OpaqueParcel {
    public static final Creator<SessionEntry> CREATOR = new SkippingCreator<>(SessionEntry::new, SessionEntry[]::new);
}
