// Stand-in for the renamed library package `futures` (chainable future over another future).
package futures

import com.google.common.util.concurrent.ForwardingListenableFuture
import com.google.common.util.concurrent.ListenableFuture

class FutureChain<V> private constructor(delegate: ListenableFuture<V>) :
    ForwardingListenableFuture.SimpleForwardingListenableFuture<V>(delegate) {
    companion object {
        @JvmStatic
        fun <V> from(future: ListenableFuture<V>): FutureChain<V> = FutureChain(future)
    }
}
