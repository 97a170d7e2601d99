// Stand-in for the renamed library package `T0` (a node of a layout node's modifier chain): x the
// node it stands for, z its kind bits, A the kinds of it and the nodes after it, B the node
// before it (toward the head), K whether it is attached.
package T0

open class p_2 {
    var x: p_2 = this
    var z = 0
    var A = 0
    var B: p_2? = null
    var K = false
    /** The layout node whose chain holds this node. */
    var layoutNode: r1.I_2? = null
}
