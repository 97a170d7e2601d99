package app.geometry

/**
 * A rectangle whose edges are changed in place.
 */
class MutableRect(var left: Float, var top: Float, var right: Float, var bottom: Float)
