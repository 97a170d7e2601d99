// Stand-in for the renamed library package `session` (screen flash controller).
package session

import completion.ResultCompleter
import java.util.concurrent.ScheduledExecutorService

class ScreenFlashController(val scheduler: ScheduledExecutorService) {
    var isFlashing = false
        private set

    fun startFlash(completer: ResultCompleter) {
        isFlashing = true
        completer.set(null)
    }
}
