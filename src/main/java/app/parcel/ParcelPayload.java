/*
 * Reads the int before the byte array, matching the writer's order; createByteArray yields null
 * when a null array was written.
 */
package app.parcel;

import android.os.Parcel;

/** A type code and its bytes, read from a plain parcel in that order (MultiParcelCreator kind 1). */
public final class ParcelPayload {
	public final int type;
	public final byte[] data;

	public ParcelPayload(Parcel parcel) {
		type = parcel.readInt();
		data = parcel.createByteArray();
	}
}
