// Stand-in for the renamed library package `imaging` (holder passed through j0_2.d).
package imaging

import androidx.camera.core.impl.k0_2

class Holder : k0_2
