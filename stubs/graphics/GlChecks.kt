// Stand-in for the renamed library package `graphics` (GL renderer state checks).
package graphics

import java.util.concurrent.atomic.AtomicBoolean

object GlChecks {
    @JvmStatic
    fun checkInitialized(initialized: AtomicBoolean, expected: Boolean) {
        check(initialized.get() == expected) { if (expected) "Renderer is not initialized" else "Renderer is already initialized" }
    }

    @JvmStatic
    fun checkGlThread(glThread: Thread) {
        check(Thread.currentThread() === glThread) { "Not on the GL thread" }
    }
}
