package app.nearby.parcel;

/**
 * Type of PayloadListener.payloadManagerHolder, which is always null; nothing reads it.
 */
public final class PayloadManagerHolder {
}
