// Stand-in for the renamed library package `intents`: a PendingIntent and whether it completed, as
// app.parcel.MultiParcelCreator kind 20 builds it.
package intents;

import android.app.PendingIntent;

public final class PendingIntentState {
	public final PendingIntent pendingIntent;
	public final boolean isCompleted;

	public PendingIntentState(PendingIntent pendingIntent, boolean isCompleted) {
		this.pendingIntent = pendingIntent;
		this.isCompleted = isCompleted;
	}
}
