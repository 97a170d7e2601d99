// Stand-in for the renamed library package `futures` (future utilities, done by guava's Futures).
package futures

import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

object FutureUtils {
    @JvmStatic
    fun <V> nonCancellationPropagating(future: ListenableFuture<V>): ListenableFuture<V> =
        Futures.nonCancellationPropagating(future)

    @JvmStatic
    fun <V> immediateFuture(value: V): ListenableFuture<V> = Futures.immediateFuture(value)

    @JvmStatic
    fun <I, O> transform(input: ListenableFuture<I>, function: AsyncFunction<in I, out O>, executor: Executor): ListenableFuture<O> =
        Futures.transformAsync(input, function, executor)

    @JvmStatic
    fun <V> addCallback(future: ListenableFuture<V>, callback: FutureCallback<in V>, executor: Executor) {
        Futures.addCallback(future, callback, executor)
    }
}
