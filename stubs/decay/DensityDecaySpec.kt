// Stand-in for the renamed library package `decay`: a fling decay whose friction scales with
// the screen density it was built from.
package decay

import units.Density

class DensityDecaySpec(val density: Density)
