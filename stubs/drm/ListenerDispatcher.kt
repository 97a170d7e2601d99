// Stand-in for the renamed library package `drm` (event dispatcher tagged with a window and period).
package drm

class ListenerDispatcher(val windowIndex: Int, val periodId: Any?)
