// Stand-in for the renamed library package `adapters` (callback-to-future adapter): runs an
// Initializer with a fresh completer and hands back the future that completer completes.
package adapters

import com.google.common.util.concurrent.ListenableFuture
import completion.Initializer
import completion.ResultCompleter

object FutureAdapter {
    @JvmStatic
    fun getFuture(initializer: Initializer): ListenableFuture<Any?> {
        val completer = ResultCompleter()
        try {
            initializer.initialize(completer)
        } catch (e: Exception) {
            completer.setException(e)
        }
        return completer.future
    }
}
