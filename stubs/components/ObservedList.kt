// Stand-in for the renamed library package `components`: a list of observed entries, keyed once
// it is in use, whose recompose scope its owner invalidates.
package components

class ObservedList(var key: Any?, val items: MutableList<Any?>, var scope: Scope?) {
    class Scope(var owner: Owner?)

    fun interface Owner {
        fun invalidate(scope: Scope, instance: Any?): Any?
    }
}
