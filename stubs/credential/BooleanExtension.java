// Stand-in for the renamed library package `credential` (credential records and their parts, read by
// app.parcel.MultiParcelCreator): a boolean in field 1 (kind 6).
package credential;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class BooleanExtension extends AbstractSafeParcelable {
	public static final Parcelable.Creator<BooleanExtension> CREATOR = new MultiParcelCreator(6);

	public final boolean enabled;

	public BooleanExtension(boolean enabled) { this.enabled = enabled; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeBoolean(dest, 1, enabled);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
