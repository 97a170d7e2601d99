/*
 * Mutable safe-parcelable that pairs an int code with an endpoint ID, writes them as fields 1 and
 * 2, and uses both fields in equals and hashCode.
 */
package app.nearby.parcel;

import android.os.Parcel;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcel with a code and an endpoint ID.
 */
public final class IdentifiedEndpoint extends AbstractSafeParcelable {

  public static final Creator<IdentifiedEndpoint> CREATOR = new ParcelableFactory(13);
  public    int code;
  /**
   * Public and non-final like code, so either can change after the object has been hashed. With
   * the false argument in writeToParcel, a null ID writes no field.
   */
  public   String endpointId;

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof IdentifiedEndpoint)) {
      return false;
    }
    IdentifiedEndpoint other = (IdentifiedEndpoint) object;
    return Objects.equal(this.code, other.code)
        && Objects.equal(this.endpointId, other.endpointId);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal objects produce equal hashes.
    return Objects.hashCode(
        this.code,
        this.endpointId);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    int cookie = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, code);
    SafeParcelWriter.writeString(parcel, 2, endpointId, false);
    SafeParcelWriter.finishObjectHeader(parcel, cookie);
  }
}
