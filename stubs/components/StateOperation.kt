// Stand-in for the renamed library package `components`: the operation a StateHolder's delegate
// performs.
package components

class StateOperation private constructor() {
    companion object {
        @JvmField
        val INSTANCE = StateOperation()
    }
}
