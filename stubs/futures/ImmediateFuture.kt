// Stand-in for the renamed library package `futures` (already-completed future; kind 1 holds a
// failure, any other kind a value).
package futures

import com.google.common.util.concurrent.AbstractFuture

class ImmediateFuture(value: Any?, kind: Int) : AbstractFuture<Any?>() {
    init {
        if (kind == 1) setException(value as Throwable) else set(value)
    }

    companion object {
        @JvmField
        val NULL_FUTURE = ImmediateFuture(null, 0)
    }
}
