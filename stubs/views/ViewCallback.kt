// Stand-in for the renamed library package `views`.
package views

import android.view.View

interface ViewCallback {
    fun bindView(p0: View): Boolean
}
