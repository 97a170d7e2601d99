// Stand-in for the renamed library package `shared` (config step of an init chain; kind 5 passes
// the configured runtime on as the chain's value).
package shared

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class ConfigFunction(val config: Any?, private val kind: Int) {
    fun apply(input: Any?): ListenableFuture<Any?> = Futures.immediateFuture(config)
}
