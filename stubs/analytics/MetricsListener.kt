// Stand-in for the renamed library package `analytics` (analytics listener holding the latest
// event time of each event flag).
package analytics

import android.util.SparseArray

class MetricsListener {
    @JvmField
    val eventTimes = SparseArray<TimedEvent>()
}
