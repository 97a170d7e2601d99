// Stand-in for the renamed library package `R0` (snapshots): d() the current snapshot of this
// thread, e() its read observer, g() makes a snapshot current without its observer and returns
// the one before, j() restores that one and the observer.
package R0

open class s_2(private var readObserver: ((Any) -> Unit)?) {
    fun e(): ((Any) -> Unit)? = readObserver

    companion object {
        private val current = ThreadLocal<s_2?>()

        fun d(): s_2? = current.get()

        fun g(snapshot: s_2?): s_2? {
            val previous = current.get()
            snapshot?.readObserver = null
            current.set(snapshot)
            return previous
        }

        fun j(snapshot: s_2?, previous: s_2?, observer: ((Any) -> Unit)?) {
            snapshot?.readObserver = observer
            current.set(previous)
        }
    }
}
