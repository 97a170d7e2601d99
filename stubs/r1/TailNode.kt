// Stand-in for the renamed library package `r1`: the tail node that ends every layout node's
// modifier chain.
package r1

class TailNode : T0.ModifierNode()
