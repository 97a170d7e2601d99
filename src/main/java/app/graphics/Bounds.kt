/*
 * Subclasses supply the rectangle, and Shape.computeBounds returns one of these.
 */
package app.graphics

import app.geometry.Rect

/**
 * The outline a shape gives for one size.
 */
abstract class Bounds {
    abstract fun getRect(): Rect
}
