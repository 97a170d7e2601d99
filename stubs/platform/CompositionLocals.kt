// Stand-in for the renamed library package `platform`: the composition locals the platform
// provides.
package platform

import locals.LocalKey
import units.Density

object CompositionLocals {
    /**
     * A read with no provider gives density 1 here; Compose's LocalDensity throws instead.
     */
    val density = LocalKey(Density(1f))
}
