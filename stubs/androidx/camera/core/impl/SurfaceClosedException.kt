// Stand-in for androidx.camera.core.impl's renamed "surface closed" exception.
package androidx.camera.core.impl

class SurfaceClosedException(message: String, val surface: SessionSurface) : Exception(message)
