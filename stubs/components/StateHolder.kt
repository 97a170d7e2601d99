// Stand-in for the renamed library package `components`: a holder that hands state operations to
// its delegate.
package components

class StateHolder(private val delegate: Delegate) {
    fun interface Delegate {
        fun perform(operation: StateOperation): Any?
    }

    companion object {
        fun delegateOf(holder: StateHolder): Delegate = holder.delegate
    }
}
