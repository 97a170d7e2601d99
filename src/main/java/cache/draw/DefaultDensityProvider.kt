/*
 * Constant DensityProvider; getDensity hands back one shared Density instance on every call.
 */
package cache.draw

import unit.Density
import unit.LayoutDirection

/**
 * Used before a node is attached: density and font scale 1, left to right, size unspecified
 * (NaN by NaN).
 */
internal object DefaultDensityProvider : DensityProvider {
    private val density = Density(1f, 1f)

    override fun getDensity(): Density = density

    override fun getLayoutDirection() = LayoutDirection.Ltr

    /**
     * Both 32-bit halves hold the same bits, so width and height decode to the same value.
     */
    override fun getSize() = 0x7fc00000_7fc00000L
}
