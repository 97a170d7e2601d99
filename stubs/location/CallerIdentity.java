// Stand-in for the renamed library package `location` (location request parcels, read by
// app.parcel.MultiParcelCreator): a version (field 1), three strings (3, 4, 6), an inner identity (7) and
// features (8), kind 18.
package location;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class CallerIdentity extends AbstractSafeParcelable {
	public static final Parcelable.Creator<CallerIdentity> CREATOR = new MultiParcelCreator(18);

	public final int version;
	public final String text, secondText, email;
	public final List<Feature> features;
	public final CallerIdentity inner;

	public CallerIdentity(int version, String text, String secondText, String email, List<Feature> features,
			CallerIdentity inner) {
		this.version = version;
		this.text = text;
		this.secondText = secondText;
		this.email = email;
		this.features = features;
		this.inner = inner;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeInt(dest, 1, version);
		SafeParcelWriter.writeString(dest, 3, text, false);
		SafeParcelWriter.writeString(dest, 4, secondText, false);
		SafeParcelWriter.writeString(dest, 6, email, false);
		SafeParcelWriter.writeParcelable(dest, 7, inner, flags, false);
		SafeParcelWriter.writeTypedList(dest, 8, features, false);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
