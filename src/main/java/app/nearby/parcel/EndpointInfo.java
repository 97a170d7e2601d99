/*
 * Immutable safe-parcelable record of an endpoint ID, an int type and connection options, written
 * under field numbers 1 to 3, which reading through CREATOR's ParcelableFactory must match.
 * Equality and hashing cover all three fields.
 */
package app.nearby.parcel;

import android.os.Parcel;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcel with an endpoint ID, a type and connection options.
 */
public final class EndpointInfo extends AbstractSafeParcelable {

  public static final Creator<EndpointInfo> CREATOR = new ParcelableFactory(10);
  public final String endpointId;
  public final int type;
  public final Wire.ConnectionOptions options;

  public EndpointInfo(
      String endpointId,
      int type,
      Wire.ConnectionOptions options) {
    this.endpointId = endpointId;
    this.type = type;
    this.options = options;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof EndpointInfo)) {
      return false;
    }
    EndpointInfo otherInfo = (EndpointInfo) o;
    // Options are compared with their own equals, so records with distinct option objects match
    // only if that class defines value equality.
    return Objects.equal(endpointId, otherInfo.endpointId)
        && Objects.equal(type, otherInfo.type)
        && Objects.equal(options, otherInfo.options);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(
        endpointId, type, options);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The returned cookie marks the header position, and finishObjectHeader uses it to fill in the
    // object's length, so every field write must fall between the two calls.
    int cookie = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 1, endpointId, false);
    SafeParcelWriter.writeInt(parcel, 2, type);
    SafeParcelWriter.writeParcelable(parcel, 3, options, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, cookie);
  }
}
