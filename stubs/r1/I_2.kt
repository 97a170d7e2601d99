// Stand-in for the renamed library package `r1` (a layout node): b0 its modifier chain from head
// g to tail f, v() its parent.
package r1

import T0.p_2

class I_2(private val parent: I_2?, vararg nodes: p_2) {
    class Chain(val g: p_2, val f: D0)

    val b0: Chain

    init {
        val chain = listOf(*nodes) + D0()
        var aggregate = 0
        for (i in chain.indices.reversed()) {
            val node = chain[i]
            aggregate = aggregate or node.z
            node.A = aggregate
            node.B = chain.getOrNull(i - 1)
            node.layoutNode = this
        }
        b0 = Chain(chain.first(), chain.last() as D0)
    }

    fun v(): I_2? = parent

    /** Attaches every node of the chain. */
    fun attach() {
        var node: p_2? = b0.f
        while (node != null) {
            node.K = true
            node = node.B
        }
    }
}
