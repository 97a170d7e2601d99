// Stand-in for the renamed library package `v1`: a view's content capture session together with
// the view it reports on.
package v1

import android.view.View
import android.view.contentcapture.ContentCaptureSession

class CaptureSessionWrapper(val session: ContentCaptureSession, val view: View)
