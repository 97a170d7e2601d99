/*
 * Immutable safe-parcelable record that pairs an endpoint's ID, service ID and name with its
 * Bluetooth device, a byte array, an int of flags and connection options. writeToParcel writes the
 * seven fields under field numbers 1 to 7, and CREATOR hands reading to ParcelableFactory, so the
 * two must agree on those numbers. equals and hashCode cover all seven fields, and the byte array
 * is compared by content.
 */
package app.nearby.parcel;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

/**
 * Parcel describing an endpoint together with its Bluetooth device.
 */
public final class BluetoothEndpointInfo extends AbstractSafeParcelable {
  public static final Creator<BluetoothEndpointInfo> CREATOR =
      new ParcelableFactory(9);

  public final String endpointId;
  public final String serviceId;
  public final String endpointName;
  public final BluetoothDevice bluetoothDevice;
  public final byte[] bytes;
  public final int flags;
  public final Wire.ConnectionOptions extraInfo;

  public BluetoothEndpointInfo(
      String endpointId,
      String serviceId,
      String endpointName,
      BluetoothDevice bluetoothDevice,
      byte[] bytes,
      int flags,
      Wire.ConnectionOptions extraInfo) {
    this.endpointId = endpointId;
    this.serviceId = serviceId;
    this.endpointName = endpointName;
    this.bluetoothDevice = bluetoothDevice;
    // The array is stored as passed, so a caller that later changes its elements also changes this
    // object's equality and hash.
    this.bytes = bytes;
    this.flags = flags;
    this.extraInfo = extraInfo;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof BluetoothEndpointInfo)) {
      return false;
    }
    BluetoothEndpointInfo otherInfo = (BluetoothEndpointInfo) o;
    // Arrays.equals compares the byte arrays element by element, while the other fields go through
    // Objects.equal, which also treats two nulls as equal.
    return Objects.equal(endpointId, otherInfo.endpointId)
        && Objects.equal(serviceId, otherInfo.serviceId)
        && Objects.equal(endpointName, otherInfo.endpointName)
        && Objects.equal(bluetoothDevice, otherInfo.bluetoothDevice)
        && Arrays.equals(bytes, otherInfo.bytes)
        && Objects.equal(flags, otherInfo.flags)
        && Objects.equal(extraInfo, otherInfo.extraInfo);
  }

  @Override
  public int hashCode() {
    // Hashing Arrays.hashCode of the bytes, not the array reference, keeps the hash in line with
    // the content comparison that equals uses.
    return Objects.hashCode(
        endpointId, serviceId, endpointName, bluetoothDevice, Arrays.hashCode(bytes), flags, extraInfo);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    int cookie = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 1, endpointId, false);
    SafeParcelWriter.writeString(parcel, 2, serviceId, false);
    SafeParcelWriter.writeString(parcel, 3, endpointName, false);
    SafeParcelWriter.writeParcelable(parcel, 4, bluetoothDevice, flags, false);
    SafeParcelWriter.writeByteArray(parcel, 5, bytes, false);
    // The parameter named flags shadows the field, so this. is needed here to write the stored
    // flags; the parcelable writes around it pass the caller's parcel flags instead.
    SafeParcelWriter.writeInt(parcel, 6, this.flags);
    SafeParcelWriter.writeParcelable(parcel, 7, extraInfo, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, cookie);
  }
}
