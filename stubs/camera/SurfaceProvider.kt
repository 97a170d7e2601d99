// Stand-in for the renamed library package `camera`.
package camera

interface SurfaceProvider {
    fun provideSurface(p0: SurfaceRequestHandle)
}
