// Stand-in for the renamed library package `location` (location request parcels, read by
// app.parcel.MultiParcelCreator): the request kind 17 builds.
package location;

import android.app.PendingIntent;
import android.os.IBinder;

public final class LocationUpdateRequest {
	public final int version;
	public final LocationRequestWrapper request;
	public final IBinder binder, secondBinder, thirdBinder;
	public final PendingIntent pendingIntent;
	public final String packageName;

	public LocationUpdateRequest(int version, LocationRequestWrapper request, IBinder binder, IBinder secondBinder,
			PendingIntent pendingIntent, IBinder thirdBinder, String packageName) {
		this.version = version;
		this.request = request;
		this.binder = binder;
		this.secondBinder = secondBinder;
		this.pendingIntent = pendingIntent;
		this.thirdBinder = thirdBinder;
		this.packageName = packageName;
	}
}
