package app.geometry

/**
 * An immutable rectangle given by its edges.
 */
data class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float)
