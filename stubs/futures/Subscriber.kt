// Stand-in for the renamed library package `futures` (async function).
package futures

import com.google.common.util.concurrent.ListenableFuture

interface Subscriber {
    fun apply(p0: Any?): ListenableFuture<*>
}
