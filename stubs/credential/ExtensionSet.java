// Stand-in for the renamed library package `credential` (credential records and their parts, read by
// app.parcel.MultiParcelCreator): the four extensions in fields 1-4 (kind 5).
package credential;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ExtensionSet extends AbstractSafeParcelable {
	public static final Parcelable.Creator<ExtensionSet> CREATOR = new MultiParcelCreator(5);

	public final EntryListExtension entries;
	public final BytePairExtension bytePair;
	public final BooleanExtension flag;
	public final FlaggedBytesExtension flaggedBytes;

	public ExtensionSet(EntryListExtension entries, BytePairExtension bytePair, BooleanExtension flag,
			FlaggedBytesExtension flaggedBytes) {
		this.entries = entries;
		this.bytePair = bytePair;
		this.flag = flag;
		this.flaggedBytes = flaggedBytes;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeParcelable(dest, 1, entries, flags, false);
		SafeParcelWriter.writeParcelable(dest, 2, bytePair, flags, false);
		SafeParcelWriter.writeParcelable(dest, 3, flag, flags, false);
		SafeParcelWriter.writeParcelable(dest, 4, flaggedBytes, flags, false);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
