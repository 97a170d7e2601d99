// Stand-in for the renamed library package `collections`: the shared empty map of restored
// values.
package collections

class EmptyCollection private constructor() : Map<Any?, Any?> by emptyMap() {
    companion object {
        @JvmField
        val INSTANCE = EmptyCollection()
    }
}
