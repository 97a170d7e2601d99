// Stand-in for the renamed library package `animation`: a decay animation spec built on a
// float decay spec.
package animation

import decay.DensityDecaySpec

class DecayWrapper(val spec: DensityDecaySpec)
