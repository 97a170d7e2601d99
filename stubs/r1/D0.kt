// Stand-in for the renamed library package `r1`: the tail node that ends every layout node's
// modifier chain.
package r1

class D0 : T0.p_2()
