// Stand-in for the renamed library package `items`: an id and its bytes, read from a plain parcel in
// that order (app.parcel.MultiParcelCreator kind 22).
package items;

import android.os.Parcel;

public final class ParcelItem {
	public final String id;
	public final byte[] data;

	public ParcelItem(Parcel parcel) {
		id = parcel.readString();
		data = parcel.createByteArray();
	}
}
