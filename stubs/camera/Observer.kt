// Stand-in for the renamed library package `camera` (observer passed through j0_2.d).
package camera

import androidx.camera.core.impl.k0_2

class Observer : k0_2
