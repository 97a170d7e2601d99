// Stand-in for the renamed library package `location` (location request parcels, read by
// app.parcel.MultiParcelCreator): the request kind 15 builds.
package location;

import android.app.PendingIntent;
import android.os.IBinder;

public final class BinderUpdateRequest {
	public final int version;
	public final IBinder binder, secondBinder;
	public final PendingIntent pendingIntent;
	public final String packageName;

	public BinderUpdateRequest(int version, IBinder binder, IBinder secondBinder, PendingIntent pendingIntent,
			String packageName) {
		this.version = version;
		this.binder = binder;
		this.secondBinder = secondBinder;
		this.pendingIntent = pendingIntent;
		this.packageName = packageName;
	}
}
