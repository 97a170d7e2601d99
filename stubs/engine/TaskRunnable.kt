// Stand-in for the renamed library package `engine` (capture-holding runnable): kind 1 starts the
// screen flash and keeps its completer in the handle, kind 2 starts focus and metering.
package engine

import camera.MeteringAction
import completion.ResultCompleter
import java.util.concurrent.atomic.AtomicReference
import session.FocusMeteringControl
import session.ScreenFlashController

class TaskRunnable(private val target: Any?, private val first: Any?, private val second: Any?, private val kind: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            1 -> {
                (first as AtomicReference<Any?>).set(second)
                (target as ScreenFlashController).startFlash(second as ResultCompleter)
            }
            2 -> (target as FocusMeteringControl).startFocusAndMetering(second as MeteringAction, first as ResultCompleter)
            else -> throw IllegalArgumentException("kind " + kind)
        }
    }
}
