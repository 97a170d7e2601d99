// Stand-in for the Flutter video_player plugin's io.flutter.plugins.videoplayer.VideoPlayer:
// only its DisposeHandler callback.
package io.flutter.plugins.videoplayer

class VideoPlayer {
    interface DisposeHandler {
        fun onDispose()
    }
}
