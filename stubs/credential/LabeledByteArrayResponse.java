// Stand-in for the renamed library package `credential` (credential records and their parts, read by
// app.parcel.MultiParcelCreator): three byte arrays in fields 2-4 and labels in field 5 (kind 10).
package credential;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class LabeledByteArrayResponse extends AbstractSafeParcelable {
	public static final Parcelable.Creator<LabeledByteArrayResponse> CREATOR = new MultiParcelCreator(10);

	public final byte[] first, second, third;
	public final String[] labels;

	public LabeledByteArrayResponse(byte[] first, byte[] second, byte[] third, String[] labels) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.labels = labels;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeByteArray(dest, 2, first, false);
		SafeParcelWriter.writeByteArray(dest, 3, second, false);
		SafeParcelWriter.writeByteArray(dest, 4, third, false);
		SafeParcelWriter.writeStringArray(dest, 5, labels, false);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
