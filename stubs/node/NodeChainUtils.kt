// Stand-in for the renamed library package `node` (helpers of a modifier node's chain): the
// layout node and coordinator of a node, draw invalidation and read observation.
package node

import modifier.ModifierNode
import nodes.TreeNode

object NodeChainUtils {
    /** Asks the node's layout node to draw again. */
    fun invalidateDraw(node: ModifierNode) {
        node.layoutNode?.drawPending = true
    }

    fun requireLayoutNode(node: ModifierNode): TreeNode =
        node.layoutNode ?: throw IllegalStateException("Cannot obtain node coordinator. Is the Modifier.Node attached?")

    /** The coordinator that measures the node for the given kind; this stand-in keeps the
     *  measured size on the layout node itself. */
    fun requireCoordinator(node: ModifierNode, kind: Int): TreeNode = requireLayoutNode(node)

    /** Runs block at once; a change to what it read would call onObservedReadsChanged. */
    fun observeReads(node: ModifierNode, block: () -> Unit) {
        // Only runs block; Compose also tracks the reads and calls onObservedReadsChanged when one
        // changes.
        block()
    }
}
