// Stand-in for the renamed library package `render` (GL renderer): its engine state, and tasks run
// on its GL executor, or the fallback when that executor refuses them.
package render

import graphics.InputFormat
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean

open class Renderer(private val glExecutor: Executor) {
    val engine = Engine()

    fun runSafely(task: Runnable, fallback: Runnable) {
        try {
            glExecutor.execute(task)
        } catch (e: RejectedExecutionException) {
            fallback.run()
        }
    }

    class Engine {
        val initialized = AtomicBoolean(false)
        var glThread: Thread? = null
        var colorRange: Any? = null
        var inputFormat: InputFormat = InputFormat.DEFAULT
        var shaderProvider: Any? = null
        /** How many shader programs were built (one per input format change). */
        var programsBuilt = 0
            private set

        fun rebuildProgram(shaderProvider: Any?) {
            programsBuilt++
        }
    }
}
