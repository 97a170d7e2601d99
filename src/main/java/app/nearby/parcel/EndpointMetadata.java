/*
 * Opaque nested parcel, read by skipping every field and written as an empty object; all of its
 * instances are equal.
 */
package app.nearby.parcel;

/**
 * Carried inside other parcels; the app reads none of its fields.
 */
public final class EndpointMetadata extends OpaqueParcel {
    public static final Creator<EndpointMetadata> CREATOR = new SkippingCreator<>(EndpointMetadata::new, EndpointMetadata[]::new);
}
