// Stand-in for the renamed library package `metrics` (a playback error's metrics codes).
package metrics

class ErrorInfo(val errorCode: Int, val subErrorCode: Int, val kind: Int)
