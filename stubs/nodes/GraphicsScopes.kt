// Stand-in for the renamed library package `nodes`: the graphics layer scope shared by layer
// blocks, whose bounds follow from its shape, size, direction and density.
package nodes

import app.geometry.Rect
import app.graphics.Bounds
import app.graphics.RectBounds
import app.graphics.Shape
import app.metrics.Density
import app.metrics.LayoutDirection

object GraphicsScopes {
    class Scope {
        var shape: Shape = Shape { size, _, _ ->
            RectBounds(Rect(0f, 0f, Float.fromBits((size shr 32).toInt()), Float.fromBits(size.toInt())))
        }
        /** Width float bits in the high 32 bits, height in the low 32 bits. */
        var packedSize = 0L
        var layoutDirection = LayoutDirection.Ltr
        var density = Density(1f, 1f)
        var bounds: Bounds? = null
    }

    val sharedScope = Scope()
}
