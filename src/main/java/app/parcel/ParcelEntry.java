/*
 * Reads key then value with readString, so the writer's order must match; a string written as null
 * reads back as null.
 */
package app.parcel;

import android.os.Parcel;

/** A key and its value, read from a plain parcel in that order (MultiParcelCreator kind 0). */
public final class ParcelEntry {
	public final String key;
	public final String value;

	public ParcelEntry(Parcel parcel) {
		key = parcel.readString();
		value = parcel.readString();
	}
}
