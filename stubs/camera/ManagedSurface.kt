// Stand-in for the renamed library package `camera` (a processor-managed deferrable surface).
package camera

import androidx.camera.core.impl.SessionSurface

class ManagedSurface : SessionSurface()
