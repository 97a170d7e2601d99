// Stand-in for the renamed library package `components`: the operation a ValueHolder's delegate
// performs.
package components

class ValueOperation private constructor() {
    companion object {
        @JvmField
        val INSTANCE = ValueOperation()
    }
}
