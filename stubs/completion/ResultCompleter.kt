// Stand-in for the renamed library package `completion` (future completer): the first set or
// setException wins and completes the future.
package completion

import com.google.common.util.concurrent.SettableFuture

class ResultCompleter {
    val future: SettableFuture<Any?> = SettableFuture.create()

    fun set(value: Any?): Boolean = future.set(value)

    fun setException(t: Throwable): Boolean = future.setException(t)
}
