/*
 * Wraps a RectF as Bounds and reports its four edges as a new Rect on each call. Equality and hash
 * follow the wrapped RectF only.
 */
package app.graphics

import app.geometry.Rect
import app.geometry.RectF
import app.shapes.isEmpty

/**
 * Bounds given by a [RectF]; a path is built for it unless [isEmpty] holds.
 */
internal class RectFBounds(private val rectF: RectF) : Bounds() {

    /**
     * The path is built once at construction and stays null when the rect is empty.
     */
    private val path = if (!rectF.isEmpty) {
        PathFactory.create().apply {
            addRect(rectF)
        }
    } else {
        null
    }

    override fun getRect(): Rect =
        Rect(rectF.left, rectF.top, rectF.right, rectF.bottom)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RectFBounds) return false
        if (rectF != other.rectF) return false

        return true
    }

    override fun hashCode(): Int {
        return rectF.hashCode()
    }
}
