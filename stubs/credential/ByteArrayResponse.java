// Stand-in for the renamed library package `credential` (credential records and their parts, read by
// app.parcel.MultiParcelCreator): five byte arrays in fields 2-6 (kind 9).
package credential;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ByteArrayResponse extends AbstractSafeParcelable {
	public static final Parcelable.Creator<ByteArrayResponse> CREATOR = new MultiParcelCreator(9);

	public final byte[] first, second, third, fourth, fifth;

	public ByteArrayResponse(byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] fifth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeByteArray(dest, 2, first, false);
		SafeParcelWriter.writeByteArray(dest, 3, second, false);
		SafeParcelWriter.writeByteArray(dest, 4, third, false);
		SafeParcelWriter.writeByteArray(dest, 5, fourth, false);
		SafeParcelWriter.writeByteArray(dest, 6, fifth, false);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
