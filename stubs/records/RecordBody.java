// Stand-in for the renamed library package `records`: the bytes of a record, read from a plain parcel
// (app.parcel.MultiParcelCreator kind 26).
package records;

import android.os.Parcel;

public final class RecordBody {
	public final byte[] data;

	public RecordBody(Parcel parcel) { data = parcel.createByteArray(); }
}
