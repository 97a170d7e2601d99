// Stand-in for the renamed library package `analytics`: where the reporter delivers its events
// (the platform's playback metrics session).
package analytics

import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent

interface MetricsSession {
    fun reportPlaybackErrorEvent(event: PlaybackErrorEvent)
    fun reportNetworkEvent(event: NetworkEvent)
    fun reportPlaybackStateEvent(event: PlaybackStateEvent)
    fun reportTrackChangeEvent(event: TrackChangeEvent)
}
