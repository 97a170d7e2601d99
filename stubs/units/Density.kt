// Stand-in for the renamed library package `units`: a screen density and font scale.
package units

data class Density(val density: Float, val fontScale: Float = 1f)
