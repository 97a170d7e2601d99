// Stand-in for the renamed library package `session` (focus and metering control).
package session

import camera.MeteringAction
import completion.ResultCompleter
import java.util.concurrent.Executor

class FocusMeteringControl(val executor: Executor) {
    var currentAction: MeteringAction? = null
        private set

    fun startFocusAndMetering(action: MeteringAction, completer: ResultCompleter) {
        currentAction = action
        completer.set(action)
    }
}
