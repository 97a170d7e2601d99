// Stand-in for the renamed library package `util` (executors: direct and main thread).
package util

import android.os.Handler
import android.os.Looper
import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor

object ExecutorSource {
    @JvmStatic
    fun direct(): Executor = MoreExecutors.directExecutor()

    @JvmStatic
    fun mainThread(): Executor {
        val handler = Handler(Looper.getMainLooper())
        return Executor { handler.post(it) }
    }
}
