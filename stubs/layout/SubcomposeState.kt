// Stand-in for the renamed library package `layout`: the state of a subcompose layout, its root
// layout node and the slot states stored by slot id.
package layout

import collections.ScatterMap
import nodes.TreeNode

class SubcomposeState(private val layoutState: LayoutState) {
    class LayoutState(val root: TreeNode) {
        /** Index of the next child slot to use. */
        var currentIndex = 0
        val slotStates = ScatterMap()
    }

    fun state() = layoutState
}
