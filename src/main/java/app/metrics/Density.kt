package app.metrics

/**
 * Pixels per density-independent pixel, and the user's font scale.
 */
data class Density(val density: Float, val fontScale: Float)
