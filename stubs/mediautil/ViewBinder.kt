// Stand-in for the renamed library package `mediautil`.
package mediautil

import android.view.View

interface ViewBinder {
    fun bindView(p0: View): Boolean
}
