// Stand-in for the renamed library package `unit` (screen density of a layout node): the
// density and font scale the drawing code reads.
package unit

interface Density {
    val density: Float
    val fontScale: Float
}

fun Density(density: Float, fontScale: Float = 1f): Density = object : Density {
    override val density = density
    override val fontScale = fontScale
}
