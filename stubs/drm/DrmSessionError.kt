// Stand-in for the renamed library package `drm` (DRM session failure).
package drm

import java.io.IOException

class DrmSessionError(cause: Throwable?) : IOException(cause)
