// Stand-in for the renamed library package `playback` (the set of events in one batch).
package playback

import android.util.SparseBooleanArray

class EventFlags(val flags: SparseBooleanArray)
