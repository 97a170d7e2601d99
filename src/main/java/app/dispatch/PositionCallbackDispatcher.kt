/*
 * Callbacks queue through onPositioned until dispatch copies and empties the list, then runs the
 * copy. This class only holds pendingCallback; it never sets or runs it.
 */
package app.dispatch

/**
 * Collects onPositioned callbacks and runs them in one batch; pendingCallback is the scheduled
 * dispatch, if any.
 */
class PositionCallbackDispatcher {
    var pendingCallback: (() -> Any?)? = null
    private val callbacks = ArrayList<() -> Unit>()

    fun onPositioned(callback: () -> Unit) {
        callbacks.add(callback)
    }

    /** Runs the callbacks collected so far; ones added while they run wait for the next batch. */
    fun dispatch() {
        val batch = ArrayList(callbacks)
        callbacks.clear()
        for (callback in batch) callback()
    }
}
