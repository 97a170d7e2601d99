// Stand-in for the renamed library package `focus`: finds the child focus node a move into a
// node enters, and hands it to onFound.
package focus

import nodes.NodeChainUtils

object FocusTraversal {
    /** The first focusable node below node, depth first; false when there is none. */
    fun findChildForEnter(node: FocusNode, direction: Int, onFound: (FocusNode) -> Boolean): Boolean {
        val child = NodeChainUtils.subtree(node).filterIsInstance<FocusNode>()
            .firstOrNull { it.fetchFocusProperties().canFocus } ?: return false
        return onFound(child)
    }
}
