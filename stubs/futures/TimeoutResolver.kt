// Stand-in for the renamed library package `futures` (resolver completed when the pending future
// completes or when the timeout passes, whichever comes first).
package futures

import com.google.common.util.concurrent.MoreExecutors
import completion.Initializer
import completion.PendingFuture
import completion.ResultCompleter
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class TimeoutResolver(
    private val pending: PendingFuture,
    private val scheduler: ScheduledExecutorService,
    val timeoutMillis: Long,
    private val kind: Int,
) : Initializer {
    override fun initialize(p0: ResultCompleter): Any? {
        pending.addListener({ p0.set(null) }, MoreExecutors.directExecutor())
        scheduler.schedule({ p0.set(null) }, timeoutMillis, TimeUnit.MILLISECONDS)
        return "TimeoutResolver"
    }
}
