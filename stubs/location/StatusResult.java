// Stand-in for the renamed library package `location` (location request parcels, read by
// app.parcel.MultiParcelCreator): a Status in field 1, kind 19.
package location;

import com.google.android.gms.common.api.Status;

public final class StatusResult {
	public final Status status;

	public StatusResult(Status status) { this.status = status; }
}
