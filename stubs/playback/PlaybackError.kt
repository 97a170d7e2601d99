// Stand-in for the renamed library package `playback` (playback failure with its error code).
package playback

open class PlaybackError(message: String?, cause: Throwable?, val errorCode: Int) : Exception(message, cause)
