package app.shapes

import app.geometry.RectF

/**
 * True when the rect encloses no area.
 */
val RectF.isEmpty: Boolean
    get() = left >= right || top >= bottom
