// Stand-in for the renamed library package `r0`: the source o_2's second constructor accepts.
package r0

class z_2
