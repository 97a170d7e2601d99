// Stand-in for the renamed library package `errors`: a failed precondition.
package errors

object Preconditions {
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
