// Stand-in for the renamed library package `credential` (credential records and their parts, read by
// app.parcel.MultiParcelCreator): an int and two shorts in fields 1-3 (kind 4).
package credential;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ShortPairEntry extends AbstractSafeParcelable {
	public static final Parcelable.Creator<ShortPairEntry> CREATOR = new MultiParcelCreator(4);

	public final int value;
	public final short first, second;

	public ShortPairEntry(int value, short first, short second) {
		this.value = value;
		this.first = first;
		this.second = second;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeInt(dest, 1, value);
		SafeParcelWriter.writeShort(dest, 2, first);
		SafeParcelWriter.writeShort(dest, 3, second);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
