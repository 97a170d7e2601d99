// Stand-in for the renamed library package `analytics` (builders of android.media.metrics events).
package analytics

import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackStateEvent

object MetricsEvents {
    @JvmStatic
    fun newPlaybackErrorEvent(): PlaybackErrorEvent.Builder = PlaybackErrorEvent.Builder()

    @JvmStatic
    fun newNetworkEvent(): NetworkEvent.Builder = NetworkEvent.Builder()

    @JvmStatic
    fun newPlaybackStateEvent(): PlaybackStateEvent.Builder = PlaybackStateEvent.Builder()
}
