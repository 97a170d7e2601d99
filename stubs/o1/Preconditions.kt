// Stand-in for the renamed library package `o1`: fail reports a broken invariant.
package o1

object Preconditions {
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
