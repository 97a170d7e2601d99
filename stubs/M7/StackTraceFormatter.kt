// Stand-in for the renamed library helper M7.StackTraceFormatter: a throwable's stack trace as text.
package M7

object StackTraceFormatter {
    @JvmStatic
    fun format(thrown: Throwable): String = thrown.stackTraceToString()
}
