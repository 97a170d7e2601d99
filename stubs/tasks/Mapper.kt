// Stand-in for the renamed library package `tasks` (async transform step around a source; kind 19
// runs the source config step).
package tasks

import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import shared.ConfigFunction

class Mapper(val source: Any?, private val kind: Int) : AsyncFunction<Any?, Any?> {
    override fun apply(input: Any?): ListenableFuture<Any?> = (source as ConfigFunction).apply(input)
}
