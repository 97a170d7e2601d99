// Stand-in for the renamed library package `handlers` (init future callback; kind 22 completes
// the provider's completer from the init chain).
package handlers

import com.google.common.util.concurrent.FutureCallback
import completion.ResultCompleter

class InitCallback(private val completer: ResultCompleter, val config: Any?, private val kind: Int) : FutureCallback<Any?> {
    override fun onSuccess(result: Any?) {
        completer.set(null)
    }

    override fun onFailure(t: Throwable) {
        completer.setException(t)
    }
}
