// Stand-in for the renamed library package `R0` (snapshots): currentThreadSnapshot() the current
// snapshot of this thread, readObserver() its read observer, makeCurrentNonObservable() makes a
// snapshot current without its observer and returns the one before, restoreNonObservable()
// restores that one and the observer.
package R0

open class Snapshot(private var observer: ((Any) -> Unit)?) {
    fun readObserver(): ((Any) -> Unit)? = observer

    companion object {
        private val current = ThreadLocal<Snapshot?>()

        fun currentThreadSnapshot(): Snapshot? = current.get()

        fun makeCurrentNonObservable(snapshot: Snapshot?): Snapshot? {
            val previous = current.get()
            snapshot?.observer = null
            current.set(snapshot)
            return previous
        }

        fun restoreNonObservable(snapshot: Snapshot?, previous: Snapshot?, observer: ((Any) -> Unit)?) {
            snapshot?.observer = observer
            current.set(previous)
        }
    }
}
