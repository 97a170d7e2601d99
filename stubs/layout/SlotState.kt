// Stand-in for the renamed library package `layout`: the state of one subcomposed slot.
package layout

class SlotState(active: Boolean, var composition: Composition?) {
    class Value(var value: Any?)

    fun interface Composition {
        fun requestUpdate()
    }

    val active = Value(active)
    /** The slot is composed again on its next use. */
    var forceRecompose = false
}
