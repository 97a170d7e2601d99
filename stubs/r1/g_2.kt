// Stand-in for the renamed library package `r1`: v gives the layout node a modifier node belongs
// to.
package r1

import T0.p_2

object g_2 {
    fun v(node: p_2): I_2 =
        node.layoutNode ?: throw IllegalStateException("Cannot obtain node coordinator. Is the Modifier.Node attached?")
}
