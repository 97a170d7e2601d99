package app.geometry

/**
 * A rectangle given by its edges; equal when the edges are.
 */
data class RectF(var left: Float, var top: Float, var right: Float, var bottom: Float)
