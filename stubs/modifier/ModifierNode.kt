// Stand-in for the renamed library package `modifier` (a node of a layout node's modifier chain):
// the chain links, kind bits, attach state and lifecycle callbacks its callers use.
package modifier

import nodes.TreeNode

open class ModifierNode {
    /** The node that stands for this one in the chain: itself, or for a delegate the node that
     *  delegates to it. */
    var node: ModifierNode = this

    /** The next node toward the tail; delegates of a delegating node are linked the same way. */
    var child: ModifierNode? = null

    /** Kind bits of this node (0x400: focus target). */
    var kindSet: Int = 0

    /** Kind bits of this node and of every node after it in its chain. */
    val aggregateChildKindSet: Int
        get() = kindSet or (child?.aggregateChildKindSet ?: 0)

    /** The layout node whose chain holds this node. */
    var layoutNode: TreeNode? = null

    var isAttached: Boolean = false
        private set

    /**
     * Attaching an attached node just runs onAttach again here, while Compose rejects a node
     * attached twice.
     */
    fun attach() {
        isAttached = true
        onAttach()
    }

    fun detach() {
        onDetach()
        isAttached = false
    }

    open fun onAttach() {}

    open fun onDetach() {}

    open fun onReset() {}

    open fun onDensityChange() {}

    open fun onLayoutDirectionChange() {}

    open fun onObservedReadsChanged() {}
}
