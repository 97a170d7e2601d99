// Stand-in for the renamed library package `credential` (credential records and their parts, read by
// app.parcel.MultiParcelCreator): two byte arrays in fields 1 and 2 (kind 7).
package credential;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class BytePairExtension extends AbstractSafeParcelable {
	public static final Parcelable.Creator<BytePairExtension> CREATOR = new MultiParcelCreator(7);

	public final byte[] first, second;

	public BytePairExtension(byte[] first, byte[] second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeByteArray(dest, 1, first, false);
		SafeParcelWriter.writeByteArray(dest, 2, second, false);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
