// Stand-in for the renamed library package `nodes`: the measure and lookahead passes of a layout
// node.
package nodes

class LayoutDelegate {
    class PassDelegate {
        /** The pass must place its children again. */
        var childrenDirty = false
    }

    val measurePassDelegate = PassDelegate()
    /** Present only for a node inside a lookahead scope. */
    var lookaheadPassDelegate: PassDelegate? = null
    var lookaheadMeasurePending = false
}
