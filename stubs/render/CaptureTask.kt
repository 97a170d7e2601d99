// Stand-in for the renamed library package `render` (take-picture task): on the renderer's GL
// executor it completes with the picture taken at the given JPEG quality and rotation.
package render

import com.cloudwebrtc.webrtc.RejectedGlTaskLogger
import completion.Initializer
import completion.ResultCompleter

class CaptureTask(val jpegQuality: Int, val rotationDegrees: Int, private val renderer: Renderer) : Initializer {
    override fun initialize(p0: ResultCompleter): Any? {
        renderer.runSafely({ p0.set(Picture(jpegQuality, rotationDegrees)) }, RejectedGlTaskLogger(7))
        return "takePicture"
    }

    data class Picture(val jpegQuality: Int, val rotationDegrees: Int)
}
