// Stand-in for the renamed library package `credential` (credential records and their parts, read by
// app.parcel.MultiParcelCreator): a flag in field 1 and bytes in field 2 (kind 8).
package credential;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class FlaggedBytesExtension extends AbstractSafeParcelable {
	public static final Parcelable.Creator<FlaggedBytesExtension> CREATOR = new MultiParcelCreator(8);

	public final byte[] bytes;
	public final boolean flag;

	public FlaggedBytesExtension(byte[] bytes, boolean flag) {
		this.bytes = bytes;
		this.flag = flag;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeBoolean(dest, 1, flag);
		SafeParcelWriter.writeByteArray(dest, 2, bytes, false);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
