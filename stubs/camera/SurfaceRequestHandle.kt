// Stand-in for the renamed library package `camera` (surface request): keeps the surface supplied
// to it, with the listener that is told when the surface is no longer used.
package camera

import android.util.Size
import android.view.Surface
import androidx.core.util.Consumer
import java.util.concurrent.Executor

class SurfaceRequestHandle(val resolution: Size, val dynamicRange: DynamicRange) {
    var surface: Surface? = null
        private set
    var resultListener: Pair<Executor, Consumer<Any?>>? = null
        private set

    fun supplySurface(surface: Surface, executor: Executor, listener: Consumer<Any?>) {
        this.surface = surface
        resultListener = executor to listener
    }

    class DynamicRange(val bitDepth: Int) {
        fun is10Bit(): Boolean = bitDepth == 10
    }
}
