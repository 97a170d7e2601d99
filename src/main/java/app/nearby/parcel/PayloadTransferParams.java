/*
 * Describes one payload arriving from an endpoint: the endpoint id, the payload details, a flag, a
 * type number, the endpoint details and the connection options. writeToParcel lays them out as
 * SafeParcelable ids 1 to 6, and ParcelableFactory with tag 11 reads them back. All six values
 * take part in equals and hashCode.
 */
package app.nearby.parcel;

import android.os.Parcel;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A payload received from an endpoint (type 11 of ParcelableFactory).
 */
public final class PayloadTransferParams extends AbstractSafeParcelable {

  /**
   * Tag 11 must stay paired with this class and its six field ids for reading to rebuild it.
   */
  public static final Creator<PayloadTransferParams> CREATOR = new ParcelableFactory(11);

  public final String endpointId;
  public final boolean flag;
  public final EndpointDetails endpointDetails;
  public final PayloadDetails payloadDetails;
  public final int type;
  public final Wire.ConnectionOptions options;

  /**
   * Argument order differs from field-number order: payloadDetails comes before flag here but is
   * field 2.
   */
  public PayloadTransferParams(
      String endpointId,
      PayloadDetails payloadDetails,
      boolean flag,
      int type,
      EndpointDetails endpointDetails,
      Wire.ConnectionOptions options) {
    // Values are stored as given, and the nested details are not copied, so later changes to the
    // mutable PayloadDetails show through this object.
    this.endpointId = endpointId;
    this.payloadDetails = payloadDetails;
    this.flag = flag;
    this.type = type;
    this.endpointDetails = endpointDetails;
    this.options = options;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    int cookie = SafeParcelWriter.beginObjectHeader(parcel);
    // Readers match fields by number, so the numbers 1 to 6 must stay as they are. Null strings
    // and parcelables with writeNull false are omitted.
    SafeParcelWriter.writeString(parcel, 1, endpointId, false);
    SafeParcelWriter.writeParcelable(parcel, 2, payloadDetails, flags, false);
    SafeParcelWriter.writeBoolean(parcel, 3, flag);
    SafeParcelWriter.writeInt(parcel, 4, type);
    SafeParcelWriter.writeParcelable(parcel, 5, endpointDetails, flags, false);
    // The caller's flags are passed on to each nested parcelable.
    SafeParcelWriter.writeParcelable(parcel, 6, options, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, cookie);
  }
  @Override
  public boolean equals(Object object) {
    // Identity shortcut before the field-by-field comparison.
    if (this == object) {
      return true;
    }
    if (!(object instanceof PayloadTransferParams)) {
      return false;
    }
    // Objects.equal on flag and type boxes the primitives, which gives the same result as ==.
    PayloadTransferParams other = (PayloadTransferParams) object;
    // All six fields are compared. hashCode uses the same six, so equal objects hash alike.
    return Objects.equal(this.endpointId, other.endpointId)
        && Objects.equal(this.payloadDetails, other.payloadDetails)
        && Objects.equal(this.flag, other.flag)
        && Objects.equal(this.type, other.type)
        && Objects.equal(this.endpointDetails, other.endpointDetails)
        && Objects.equal(this.options, other.options);
  }

  @Override
  public int hashCode() {
    // Nested details contribute their own hashes, so PayloadDetails leaving out its descriptors
    // carries through here as well.
    return Objects.hashCode(
        this.endpointId,
        this.payloadDetails,
        this.flag,
        this.type,
        this.endpointDetails,
        this.options);
  }
}
