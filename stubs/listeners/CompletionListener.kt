// Stand-in for the renamed library package `listeners` (task completion listener).
package listeners

import com.google.android.gms.tasks.Task

interface CompletionListener {
    fun onComplete(p0: Task<*>)
}
