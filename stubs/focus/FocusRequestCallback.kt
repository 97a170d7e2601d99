// Stand-in for the renamed library package `focus`: requests focus on the focus node found.
package focus

class FocusRequestCallback private constructor() : (FocusNode) -> Boolean {
    override fun invoke(node: FocusNode): Boolean = node.requestFocus(7)

    companion object {
        @JvmField
        val INSTANCE = FocusRequestCallback()
    }
}
