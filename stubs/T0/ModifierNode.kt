// Stand-in for the renamed library package `T0` (a node of a layout node's modifier chain): node
// the node it stands for, kindSet its kind bits, aggregateChildKindSet the kinds of it and the
// nodes after it, parent the node before it (toward the head), isAttached whether it is attached.
package T0

open class ModifierNode {
    var node: ModifierNode = this
    var kindSet = 0
    var aggregateChildKindSet = 0
    var parent: ModifierNode? = null
    var isAttached = false
    /** The layout node whose chain holds this node. */
    var layoutNode: r1.LayoutNode? = null
}
