/*
 * Getters only: a layer block can read density and fontScale but cannot set them.
 */
package app.graphics

/**
 * What a layer block sees of the layer: its density and font scale.
 */
interface LayerScope {
    val density: Float
    val fontScale: Float
}
