// Stand-in for the renamed library package `entries`: a name and its value, read from a plain parcel
// in that order (app.parcel.MultiParcelCreator kind 24).
package entries;

import android.os.Parcel;

public final class EntryDetail {
	public final String name;
	public final String value;

	public EntryDetail(Parcel parcel) {
		name = parcel.readString();
		value = parcel.readString();
	}
}
