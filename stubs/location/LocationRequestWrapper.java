// Stand-in for the renamed library package `location` (location request parcels, read by
// app.parcel.MultiParcelCreator): a LocationRequest (field 1) with client identities (5), four flags
// (8, 9, 11, 12) and a long (14), kind 16.
package location;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.LocationRequest;

import java.util.List;

public final class LocationRequestWrapper extends AbstractSafeParcelable {
	public static final Parcelable.Creator<LocationRequestWrapper> CREATOR = new MultiParcelCreator(16);

	public final LocationRequest request;
	public final List<ClientIdentity> clients;
	public final boolean firstFlag, secondFlag, thirdFlag, fourthFlag;
	public final long longValue;

	public LocationRequestWrapper(LocationRequest request, List<ClientIdentity> clients, boolean firstFlag,
			boolean secondFlag, boolean thirdFlag, boolean fourthFlag, long longValue) {
		this.request = request;
		this.clients = clients;
		this.firstFlag = firstFlag;
		this.secondFlag = secondFlag;
		this.thirdFlag = thirdFlag;
		this.fourthFlag = fourthFlag;
		this.longValue = longValue;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeParcelable(dest, 1, request, flags, false);
		SafeParcelWriter.writeTypedList(dest, 5, clients, false);
		SafeParcelWriter.writeBoolean(dest, 8, firstFlag);
		SafeParcelWriter.writeBoolean(dest, 9, secondFlag);
		SafeParcelWriter.writeBoolean(dest, 11, thirdFlag);
		SafeParcelWriter.writeBoolean(dest, 12, fourthFlag);
		SafeParcelWriter.writeLong(dest, 14, longValue);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
