// Stand-in for the renamed library package `records`: a version and a time, read from a plain parcel
// in that order (app.parcel.MultiParcelCreator kind 25).
package records;

import android.os.Parcel;

public final class RecordHeader {
	public final int version;
	public final long timestamp;

	public RecordHeader(Parcel parcel) {
		version = parcel.readInt();
		timestamp = parcel.readLong();
	}
}
