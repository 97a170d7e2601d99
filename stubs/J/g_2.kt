// Stand-in for the renamed library package `J` (view compatibility calls): j makes a view
// important for content capture, so a session is reported for it.
package J

import android.view.View

object g_2 {
    /** Needs API 30. */
    fun j(view: View) {
        view.importantForContentCapture = View.IMPORTANT_FOR_CONTENT_CAPTURE_YES
    }
}
