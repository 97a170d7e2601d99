// Stand-in for the renamed library package `r1` (a layout node): nodes its modifier chain from
// head to tail, parent its parent.
package r1

import T0.ModifierNode

class LayoutNode(val parent: LayoutNode?, vararg nodes: ModifierNode) {
    class Chain(val head: ModifierNode, val tail: TailNode)

    val nodes: Chain

    init {
        val chain = listOf(*nodes) + TailNode()
        var aggregate = 0
        for (i in chain.indices.reversed()) {
            val node = chain[i]
            aggregate = aggregate or node.kindSet
            node.aggregateChildKindSet = aggregate
            node.parent = chain.getOrNull(i - 1)
            node.layoutNode = this
        }
        this.nodes = Chain(chain.first(), chain.last() as TailNode)
    }

    /** Attaches every node of the chain. */
    fun attach() {
        var node: ModifierNode? = nodes.tail
        while (node != null) {
            node.isAttached = true
            node = node.parent
        }
    }
}
