// Stand-in for the renamed library package `camera` (surface request): keeps the surface supplied
// to it and hands the result listener its outcome when the surface is done with.
package camera

import android.util.Size
import android.view.Surface
import androidx.core.util.Consumer
import java.util.concurrent.Executor

class SurfaceRequestHandle(val resolution: Size, val dynamicRange: DynamicRange) {
    var surface: Surface? = null
        private set
    private var onResult: (() -> Unit)? = null

    fun supplySurface(surface: Surface, executor: Executor, listener: Consumer<Any?>) {
        this.surface = surface
        onResult = { executor.execute { listener.accept(surface) } }
    }

    /** The consumer is done with the surface. */
    fun markSurfaceDone() {
        onResult?.invoke()
        onResult = null
    }

    class DynamicRange(val bitDepth: Int) {
        fun is10Bit(): Boolean = bitDepth == 10
    }
}
