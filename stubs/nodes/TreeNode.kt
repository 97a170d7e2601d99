// Stand-in for the renamed library package `nodes` (the layout tree): a layout node with its
// modifier chain, child layout nodes, measure state, density and provided locals.
package nodes

import app.dispatch.NodeVector
import app.dispatch.NodeVectorList
import locals.LocalKey
import modifier.ModifierNode
import unit.Density
import unit.LayoutDirection

class TreeNode(vararg chain: ModifierNode) {
    /** The modifier chain, linked head to tail through ModifierNode.child. */
    class Chain(val head: ModifierNode?)

    val nodes = Chain(chain.firstOrNull())
    private val children = NodeVector(arrayOfNulls<TreeNode>(16))
    var parent: TreeNode? = null
        private set
    val layoutDelegate = LayoutDelegate()
    var lookaheadRoot: TreeNode? = null
    private var measurePending = false
    /** Measure requests handed to the owner. */
    var measureRequests = 0
        private set
    var lookaheadMeasureRequests = 0
        private set
    var drawPending = false
    var density: Density = Density(1f)
    var layoutDirection = LayoutDirection.Ltr
    /** Width in the high 32 bits, height in the low 32 bits. */
    var measuredSize = 0L
    /** Values this node provides to itself and its descendants. */
    val providedLocals = HashMap<LocalKey, Any?>()

    init {
        for (i in chain.indices) {
            chain[i].layoutNode = this
            if (i > 0) chain[i - 1].child = chain[i]
        }
    }

    fun addChild(child: TreeNode) {
        children.add(child)
        child.parent = this
    }

    fun childList(): List<Any?> = NodeVectorList(children)

    fun isMeasurePending() = measurePending

    /** Attaches every node of this chain and of the descendants' chains. */
    fun attach() {
        var node = nodes.head
        while (node != null) {
            node.attach()
            node = node.child
        }
        for (child in childList()) (child as TreeNode).attach()
    }

    companion object {
        /** The owner measures the node again; defaults is the mask of arguments left at default. */
        fun requestRemeasure(node: TreeNode, forceRequest: Boolean, defaults: Int) {
            // forceRequest and defaults are ignored and every call counts a request; in Compose a
            // request for a node already pending measure is dropped unless forced, and a node with
            // no owner is skipped.
            node.measurePending = true
            node.measureRequests++
        }

        fun requestLookaheadRemeasure(node: TreeNode, forceRequest: Boolean, defaults: Int) {
            node.layoutDelegate.lookaheadMeasurePending = true
            node.lookaheadMeasureRequests++
        }
    }
}
