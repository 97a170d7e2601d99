/*
 * Opaque nested parcel, written empty and read by skipping all fields into a new instance.
 */
package app.nearby.parcel;

/**
 * Carried inside other parcels; the app reads none of its fields.
 */
public final class RequestHeader extends OpaqueParcel {
    public static final Creator<RequestHeader> CREATOR = new SkippingCreator<>(RequestHeader::new, RequestHeader[]::new);
}
