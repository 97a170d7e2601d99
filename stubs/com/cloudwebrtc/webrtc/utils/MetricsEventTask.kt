// Stand-in for a renamed runnable of com.cloudwebrtc.webrtc.utils: delivers one metrics event to
// the reporter's session; kind 22 network, 23 playback error, 25 playback state.
package com.cloudwebrtc.webrtc.utils

import analytics.PlaybackMetricsReporter
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackStateEvent

class MetricsEventTask(private val reporter: PlaybackMetricsReporter, private val event: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            22 -> reporter.session.reportNetworkEvent(event as NetworkEvent)
            23 -> reporter.session.reportPlaybackErrorEvent(event as PlaybackErrorEvent)
            25 -> reporter.session.reportPlaybackStateEvent(event as PlaybackStateEvent)
            else -> throw IllegalArgumentException("kind " + kind)
        }
    }
}
