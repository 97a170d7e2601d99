/*
 * Contract that a CacheDrawScope queries for its drawing environment; DefaultDensityProvider
 * supplies fixed answers.
 */
package cache.draw

import unit.Density
import unit.LayoutDirection

/**
 * Where a CacheDrawScope takes its density, layout direction and size (float bits of width and
 * height, packed high and low) from.
 */
internal interface DensityProvider {
    fun getDensity(): Density

    fun getLayoutDirection(): LayoutDirection

    fun getSize(): Long
}
