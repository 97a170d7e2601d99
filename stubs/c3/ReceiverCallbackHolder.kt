// Stand-in for the renamed library class c3.ReceiverCallbackHolder: runs dispatched actions on its
// handler's thread.
package c3

import android.os.Handler

class ReceiverCallbackHolder(private val handler: Handler) {
    fun dispatch(action: Runnable) {
        handler.post(action)
    }
}
