// Stand-in for the renamed library package `session` (session processor): stop, then release.
package session

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class SessionProcessor {
    var isStopped = false
        private set
    var isReleased = false
        private set

    fun stop() {
        isStopped = true
    }

    fun release(): ListenableFuture<*> {
        isReleased = true
        return Futures.immediateFuture(null)
    }
}
