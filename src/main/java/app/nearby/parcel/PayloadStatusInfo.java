/*
 * Immutable safe-parcelable record of an endpoint ID, a payload transfer update, an int type,
 * endpoint details and connection options. writeToParcel puts them under field numbers 1 to 5 in
 * that order, which reading through CREATOR's ParcelableFactory must match. equals and hashCode
 * cover all five fields.
 */
package app.nearby.parcel;

import android.os.Parcel;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcel carrying a payload transfer update for an endpoint.
 */
public final class PayloadStatusInfo extends AbstractSafeParcelable {

  public static final Creator<PayloadStatusInfo> CREATOR = new ParcelableFactory(12);

  public final String endpointId;
  /**
   * Held by reference, so its own equals decides whether two records with separate update objects
   * compare equal.
   */
  public final Wire.PayloadTransferUpdate update;
  public final int type;
  public final EndpointDetails endpoint;
  public final Wire.ConnectionOptions options;

  public PayloadStatusInfo(
      String endpointId,
      Wire.PayloadTransferUpdate update,
      int type,
      EndpointDetails endpoint,
      Wire.ConnectionOptions options) {
    this.endpointId = endpointId;
    this.update = update;
    this.type = type;
    this.endpoint = endpoint;
    this.options = options;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The cookie from beginObjectHeader lets finishObjectHeader go back and fill in the total
    // length, so every field must be written between the two calls.
    int cookie = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 1, endpointId, false);
    // The caller's flags go to each nested parcelable. A null update, endpoint or options writes
    // nothing for its number.
    SafeParcelWriter.writeParcelable(parcel, 2, update, flags, false);
    SafeParcelWriter.writeInt(parcel, 3, type);
    SafeParcelWriter.writeParcelable(parcel, 4, endpoint, flags, false);
    SafeParcelWriter.writeParcelable(parcel, 5, options, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, cookie);
  }
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof PayloadStatusInfo)) {
      return false;
    }
    PayloadStatusInfo other = (PayloadStatusInfo) object;
    return Objects.equal(this.endpointId, other.endpointId)
        && Objects.equal(this.update, other.update)
        && Objects.equal(this.type, other.type)
        && Objects.equal(this.endpoint, other.endpoint)
        && Objects.equal(this.options, other.options);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, keeping the two methods consistent.
    return Objects.hashCode(
        this.endpointId,
        this.update,
        this.type,
        this.endpoint,
        this.options);
  }
}
