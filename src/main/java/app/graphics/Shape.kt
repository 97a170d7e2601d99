/*
 * Because this is a fun interface, any lambda with these three parameters can serve as a Shape.
 */
package app.graphics

import app.metrics.Density
import app.metrics.LayoutDirection

/**
 * The outline of a layer, as bounds for a given size (width and height float bits packed high
 * and low).
 */
fun interface Shape {
    fun computeBounds(size: Long, layoutDirection: LayoutDirection, density: Density): Bounds
}
