// Stand-in for the renamed library package `J` (view compatibility calls):
// setImportantForContentCapture makes a view important for content capture, so a session is
// reported for it.
package J

import android.view.View

object ViewCompatApi30 {
    /** Needs API 30. */
    fun setImportantForContentCapture(view: View) {
        view.importantForContentCapture = View.IMPORTANT_FOR_CONTENT_CAPTURE_YES
    }
}
