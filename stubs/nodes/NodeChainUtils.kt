// Stand-in for the renamed library package `nodes` (walks over the layout tree): child chains,
// branch stacks, composition local lookup and invalidation.
package nodes

import app.dispatch.NodeVector
import locals.LocalKey
import modifier.ModifierNode

object NodeChainUtils {
    /** Pushes the chain head of each child of the node's layout node, the first child last, so
     *  that popping takes the children in order. */
    fun addChildren(vector: NodeVector, node: ModifierNode) {
        val children = node.layoutNode?.childList() ?: return
        for (i in children.indices.reversed()) {
            (children[i] as TreeNode).nodes.head?.let { vector.add(it) }
        }
    }

    fun pop(vector: NodeVector?): ModifierNode? =
        if (vector == null || vector.size == 0) null else vector.removeAt(vector.size - 1) as ModifierNode

    /** The value the nearest layout node up the tree provides for key, else its default; a
     *  consumer node records the read. */
    fun currentValueOf(node: ModifierNode, key: LocalKey): Any? {
        // A detached node reads here just as an attached one does; Compose's currentValueOf throws
        // for a node that is not attached.
        if (node is LocalConsumerNode) node.readKeys.add(key)
        var layout = node.layoutNode
        while (layout != null) {
            if (layout.providedLocals.containsKey(key)) return layout.providedLocals[key]
            layout = layout.parent
        }
        return key.defaultValue
    }

    /** Measures the node's layout node again. */
    fun invalidate(node: ModifierNode) {
        node.layoutNode?.let { TreeNode.requestRemeasure(it, false, 7) }
    }

    /** The nodes after node in its chain, then the chains of its layout node's descendants,
     *  depth first. */
    fun subtree(node: ModifierNode): Sequence<ModifierNode> = sequence {
        yieldAll(generateSequence(node.child) { it.child })
        for (child in node.layoutNode?.childList().orEmpty()) {
            val head = (child as TreeNode).nodes.head ?: continue
            yield(head)
            yieldAll(subtree(head))
        }
    }
}
