// Stand-in for the renamed library package `nodes`: a modifier node that delegates to other
// nodes, linked from delegate through ModifierNode.child; its kinds include theirs.
package nodes

import modifier.ModifierNode

open class DelegatingNode : ModifierNode() {
    var delegate: ModifierNode? = null
        private set

    /**
     * A node delegated after this one is attached stays detached here; Compose attaches it at
     * once.
     */
    fun <T : ModifierNode> delegate(node: T): T {
        val last = generateSequence(delegate) { it.child }.lastOrNull()
        if (last == null) delegate = node else last.child = node
        kindSet = kindSet or node.kindSet
        node.node = this.node
        return node
    }

    override fun onAttach() {
        var node = delegate
        while (node != null) {
            node.layoutNode = layoutNode
            node.attach()
            node = node.child
        }
    }
}
