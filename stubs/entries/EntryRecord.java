// Stand-in for the renamed library package `entries`: an id and a time, read from a plain parcel in
// that order (app.parcel.MultiParcelCreator kind 23).
package entries;

import android.os.Parcel;

public final class EntryRecord {
	public final String id;
	public final long timestamp;

	public EntryRecord(Parcel parcel) {
		id = parcel.readString();
		timestamp = parcel.readLong();
	}
}
