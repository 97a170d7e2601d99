/*
 * Safe-parcelable that holds one mutable int count, writes it as field 1, and compares and hashes
 * by that value alone.
 */
package app.nearby.parcel;

import android.os.Parcel;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class CountParcel extends AbstractSafeParcelable {

  public static final Creator<CountParcel> CREATOR = new ParcelableFactory(14);
  /**
   * Public and mutable while equals and hashCode depend on it, so changing it while the object
   * sits in a hash-based set or map leaves it filed under its old hash.
   */
  public    int count;

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof CountParcel)) {
      return false;
    }
    CountParcel other = (CountParcel) object;
    return Objects.equal(this.count, other.count);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(
        this.count);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    int cookie = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, count);
    SafeParcelWriter.finishObjectHeader(parcel, cookie);
  }
}
