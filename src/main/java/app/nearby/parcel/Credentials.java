package app.nearby.parcel;

/**
 * Carried inside other parcels; the app reads none of its fields.
 */
public final class Credentials extends OpaqueParcel {
    public static final Creator<Credentials> CREATOR = new SkippingCreator<>(Credentials::new, Credentials[]::new);
}
