// Stand-in for com.reactnativestripesdk.pushprovisioning.TapAndPayProxy: only its member
// deliverResult(tag, callback, task), which hands a finished tap-and-pay task's outcome to the
// callback.
package com.reactnativestripesdk.pushprovisioning

import com.google.android.gms.tasks.Task
import payments.TapAndPayCallback

object TapAndPayProxy {
    @JvmStatic
    fun deliverResult(tag: String, callback: TapAndPayCallback, task: Task<*>) {
        if (task.isSuccessful) {
            callback.onResult(tag, task.result, null)
        } else {
            callback.onResult(tag, null, task.exception)
        }
    }
}
