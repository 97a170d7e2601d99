// Stand-in for the renamed library package `s0`: a the marker for a value not given.
package s0

object O {
    val a = Any()
}
