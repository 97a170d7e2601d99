// Stand-in for the Flutter video_player plugin's io.flutter.plugins.videoplayer.VideoPlayerPlugin:
// only its member clearChannelHandler(messenger, channel), which drops the handler of a disposed
// player's channel.
package io.flutter.plugins.videoplayer

import io.flutter.plugin.common.BinaryMessenger

object VideoPlayerPlugin {
    @JvmStatic
    fun clearChannelHandler(messenger: BinaryMessenger, channel: String) {
        messenger.setHandler(channel, null)
    }
}
