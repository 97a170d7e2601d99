// Stand-in for the renamed library package `components`: a holder that hands value operations to
// its delegate.
package components

class ValueHolder(private val delegate: Delegate) {
    fun interface Delegate {
        fun perform(operation: ValueOperation): Any?
    }

    companion object {
        fun delegateOf(holder: ValueHolder): Delegate = holder.delegate
    }
}
