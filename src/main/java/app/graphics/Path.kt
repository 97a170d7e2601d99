/*
 * addRect stores a copy, so later edits to the caller's RectF leave contours unchanged.
 */
package app.graphics

import app.geometry.RectF

/**
 * A path made of closed rectangular contours.
 */
class Path {
    val contours = ArrayList<RectF>()

    fun addRect(rect: RectF) {
        contours.add(rect.copy())
    }
}
