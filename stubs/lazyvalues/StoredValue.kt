// Stand-in for the renamed library package `lazyvalues`: a value computed on first read and kept.
package lazyvalues

class StoredValue(initializer: () -> Any?) {
    val current: Any? by lazy(initializer)
}
