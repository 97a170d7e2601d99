// Stand-in for the renamed library package `drm` (DRM scheme not supported).
package drm

class UnsupportedDrmError : Exception()
