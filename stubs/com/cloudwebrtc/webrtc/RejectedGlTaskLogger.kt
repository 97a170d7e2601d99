// Stand-in for a renamed capture-free runnable of com.cloudwebrtc.webrtc: the fallback a renderer
// runs when its GL executor refuses a task; it logs the task kind.
package com.cloudwebrtc.webrtc

import android.util.Log

class RejectedGlTaskLogger(private val kind: Int) : Runnable {
    override fun run() {
        Log.w("l_2", "GL task " + kind + " not run: executor refused it")
    }
}
