// Stand-in for the renamed library package `o1`: b reports a broken invariant.
package o1

object a_2 {
    fun b(message: String): Nothing = throw IllegalStateException(message)
}
