// Stand-in for the renamed library package `r1`: requireLayoutNode gives the layout node a
// modifier node belongs to.
package r1

import T0.ModifierNode

object NodeChainUtils {
    fun requireLayoutNode(node: ModifierNode): LayoutNode =
        node.layoutNode ?: throw IllegalStateException("Cannot obtain node coordinator. Is the Modifier.Node attached?")
}
