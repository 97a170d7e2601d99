// Stand-in for the renamed library package `player` (player failure; type 1 is a renderer error
// with the renderer's format support).
package player

import playback.PlaybackError

class PlayerException(cause: Throwable?, errorCode: Int, val type: Int, val formatSupport: Int) :
    PlaybackError("Player error", cause, errorCode)
