/*
 * Wraps a fixed Rect as Bounds and returns it unchanged from getRect. Equality and hash follow the
 * wrapped rect, so wrappers of equal rects are equal.
 */
package app.graphics

import app.geometry.Rect

/**
 * Bounds given by a plain rectangle.
 */
internal class RectBounds(private val rect: Rect) : Bounds() {
    override fun getRect(): Rect = rect

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RectBounds) return false
        if (rect != other.rect) return false

        return true
    }

    override fun hashCode(): Int {
        return rect.hashCode()
    }
}
