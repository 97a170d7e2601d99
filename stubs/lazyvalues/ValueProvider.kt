// Stand-in for the renamed library package `lazyvalues`: computes a value on each call.
package lazyvalues

class ValueProvider(private val compute: () -> Any?) {
    fun provide(): Any? = compute()
}
