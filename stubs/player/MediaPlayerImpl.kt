// Stand-in for the renamed library package `player` (player implementation): its playback info,
// read only on its application thread.
package player

import android.os.Looper
import playback.PlaybackController

class MediaPlayerImpl(private val applicationLooper: Looper, var playbackInfo: PlaybackInfo) : PlaybackController {
    fun verifyApplicationThread() {
        check(Looper.myLooper() === applicationLooper) { "Player is accessed on the wrong thread" }
    }

    fun playbackState(): Int {
        verifyApplicationThread()
        return playbackInfo.playbackState
    }

    fun playWhenReady(): Boolean {
        verifyApplicationThread()
        return playbackInfo.playWhenReady
    }
}
