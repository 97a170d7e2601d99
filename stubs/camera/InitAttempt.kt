// Stand-in for the renamed library package `camera` (one camera init attempt run on the runtime's
// executor): binds the runtime to the app context and completes the init.
package camera

import android.content.Context
import completion.ResultCompleter
import java.util.concurrent.Executor

class InitAttempt(
    private val runtime: CameraRuntime,
    private val appContext: Context,
    private val executor: Executor,
    val attempt: Int,
    private val completer: ResultCompleter,
    val startTimeMs: Long,
) : Runnable {
    override fun run() {
        runtime.context = appContext
        completer.set(null)
    }
}
