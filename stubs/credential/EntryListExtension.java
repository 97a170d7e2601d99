// Stand-in for the renamed library package `credential` (credential records and their parts, read by
// app.parcel.MultiParcelCreator): a list of ShortPairEntry in field 1 (kind 3).
package credential;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class EntryListExtension extends AbstractSafeParcelable {
	public static final Parcelable.Creator<EntryListExtension> CREATOR = new MultiParcelCreator(3);

	public final List<ShortPairEntry> entries;

	public EntryListExtension(List<ShortPairEntry> entries) { this.entries = entries; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeTypedList(dest, 1, entries, false);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
