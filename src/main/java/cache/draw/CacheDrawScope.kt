/*
 * Holds the DrawResult built during a cache pass and answers Density reads by forwarding to
 * delegate, which CacheDrawModifierNode sets to itself.
 */
package cache.draw

import drawing.DrawResult
import node.ContentDrawScope
import unit.Density

internal class CacheDrawScope : Density {
    internal var drawResult: DrawResult? = null

    internal var delegate: DensityProvider = DefaultDensityProvider

    override val density: Float
        get() = delegate.getDensity().density

    override val fontScale: Float
        get() = delegate.getDensity().fontScale

    /**
     * Storing the result here is what lets the node's check after drawBlock pass.
     */
    fun createDrawResult(block: ContentDrawScope.() -> Unit): DrawResult {
        return DrawResult(block).also {
            drawResult = it
        }
    }
}
