// Stand-in for the renamed library package `camera` (a processor-managed deferrable surface).
package camera

import androidx.camera.core.impl.Z_2

class ManagedSurface : Z_2()
