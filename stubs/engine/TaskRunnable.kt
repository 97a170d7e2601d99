// Stand-in for the renamed library package `engine` (capture-holding runnable): kind 1 starts the
// screen flash and keeps its completer in the handle, kind 2 starts focus and metering.
package engine

import camera.MeteringAction
import completion.ResultCompleter
import java.util.concurrent.atomic.AtomicReference
import session.FocusMeteringControl
import session.ScreenFlashController

class TaskRunnable(private val a: Any?, private val b: Any?, private val c: Any?, private val kind: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            1 -> {
                (b as AtomicReference<Any?>).set(c)
                (a as ScreenFlashController).startFlash(c as ResultCompleter)
            }
            2 -> (a as FocusMeteringControl).startFocusAndMetering(c as MeteringAction, b as ResultCompleter)
            else -> throw IllegalArgumentException("kind " + kind)
        }
    }
}
