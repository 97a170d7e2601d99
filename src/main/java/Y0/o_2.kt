package Y0

import android.view.View
import s0.Entry
import s0.EntryCollector
import s0.NotGiven

class o_2(
    val y: Int,
    val tag: Int
) : ((Any?) -> Any?) {

    /**
     * source is ignored, and this form always selects case 1.
     */
    constructor(source: r0.z_2, y: Int) : this(y, 1)

    override fun invoke(p: Any?): Any? {
        when (tag) {
            0 -> {
                return (p as FocusRequester).requestFocus(y)
            }
            1 -> {
                val collector = p as EntryCollector
                val current = R0.Snapshot.currentThreadSnapshot()
                val observer = current?.readObserver()
                R0.Snapshot.restoreNonObservable(current, R0.Snapshot.makeCurrentNonObservable(current), observer)
                // This adds entries for indices y and y+1, both built from the same item. Nothing
                // is added when its target is null.
                for (i in 0 until 2) {
                    val index = y + i
                    val defaultValue = NotGiven.marker
                    val entry = collector.item
                    val target = entry.target
                    if (target != null) {
                        collector.entries.add(Entry(target, index, defaultValue, entry.extra))
                    }
                }
                return Unit
            }
            2 -> {
                return (p as FocusRequester).requestFocus(y)
            }
            else -> {
                // Other values of tag match a View by its id.
                return (p as View).id == y
            }
        }
    }
}
