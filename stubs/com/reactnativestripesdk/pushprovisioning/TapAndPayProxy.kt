// Stand-in for com.reactnativestripesdk.pushprovisioning.TapAndPayProxy: only its renamed member
// a(tag, callback, task), which hands a finished tap-and-pay task's outcome to the callback.
package com.reactnativestripesdk.pushprovisioning

import com.google.android.gms.tasks.Task
import payments.TapAndPayCallback

object TapAndPayProxy {
    @JvmStatic
    fun a(tag: String, callback: TapAndPayCallback, task: Task<*>) {
        if (task.isSuccessful) {
            callback.onResult(tag, task.result, null)
        } else {
            callback.onResult(tag, null, task.exception)
        }
    }
}
