// Stand-in for com.cloudwebrtc.webrtc.l_2 (renamed capture-free runnable): the fallback a renderer
// runs when its GL executor refuses a task; it logs the task kind.
package com.cloudwebrtc.webrtc

import android.util.Log

class l_2(private val kind: Int) : Runnable {
    override fun run() {
        Log.w("l_2", "GL task " + kind + " not run: executor refused it")
    }
}
