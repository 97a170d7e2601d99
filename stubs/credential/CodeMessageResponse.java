// Stand-in for the renamed library package `credential` (credential records and their parts, read by
// app.parcel.MultiParcelCreator): a code, a message and a detail code in fields 2-4 (kind 11).
package credential;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class CodeMessageResponse extends AbstractSafeParcelable {
	public static final Parcelable.Creator<CodeMessageResponse> CREATOR = new MultiParcelCreator(11);

	public final int code, detail;
	public final String message;

	public CodeMessageResponse(int code, String message, int detail) {
		this.code = code;
		this.message = message;
		this.detail = detail;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeInt(dest, 2, code);
		SafeParcelWriter.writeString(dest, 3, message, false);
		SafeParcelWriter.writeInt(dest, 4, detail);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
