// Stand-in for the renamed library package `s0`: marker stands for a value not given.
package s0

object NotGiven {
    val marker = Any()
}
