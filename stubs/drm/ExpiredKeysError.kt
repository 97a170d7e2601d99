// Stand-in for the renamed library package `drm` (keys expired).
package drm

class ExpiredKeysError : Exception()
