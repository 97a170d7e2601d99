// Stand-in for the renamed library package `analytics` (playback metrics reporter): the state the
// playback-events handler reads and writes, and the format-change report to the metrics session.
package analytics

import android.content.Context
import android.media.metrics.PlaybackMetrics
import android.media.metrics.TrackChangeEvent
import android.os.SystemClock
import java.util.concurrent.Executor
import playback.PlaybackError
import playback.TrackFormat
import shared.PendingEntry

class PlaybackMetricsReporter(
    val context: Context,
    val executor: Executor,
    val session: MetricsSession,
    val sessionTracker: SessionTracker,
) {
    val startTimeMs = SystemClock.elapsedRealtime()
    var metricsBuilder: PlaybackMetrics.Builder? = null
    var discontinuityReason = 0
    var connectionState = 0
    var pendingError: PlaybackError? = null
    var underrunCount = 0
    var metricsChanged = false
    var networkType = 0
    var isSeeking = false
    var hasFatalError = false
    var reportedState = 0
    var videoFormat: TrackFormat? = null
    var audioFormat: TrackFormat? = null
    var textFormat: TrackFormat? = null
    var pendingVideoFormat: PendingEntry? = null
    var pendingAudioFormat: PendingEntry? = null
    var pendingTextFormat: PendingEntry? = null

    fun updateTimelineMetrics(timeline: Timeline?, periodId: Any?) {
        if (timeline != null && timeline.durationMs >= 0 && timeline.periodIds.contains(periodId)) {
            metricsBuilder!!.setMediaDurationMillis(timeline.durationMs)
        }
    }

    /** A pending format can be reported once it belongs to the current session. */
    fun canReportFormat(entry: PendingEntry?): Boolean =
        entry != null && entry.sessionId == sessionTracker.currentSessionId

    /** trackType: 0 audio, 1 video, 2 text (the platform's TrackChangeEvent types). */
    fun reportFormatChange(trackType: Int, realtimeMs: Long, format: TrackFormat?, reason: Int) {
        val builder = TrackChangeEvent.Builder(trackType).setTimeSinceCreatedMillis(realtimeMs - startTimeMs)
        if (format == null) {
            builder.setTrackState(TrackChangeEvent.TRACK_STATE_OFF)
        } else {
            builder.setTrackState(TrackChangeEvent.TRACK_STATE_ON).setTrackChangeReason(reason)
            // Only the sample MIME type, width, height and channel count are copied in this stub,
            // while the library's reporter also sets the bitrate, sample rate, language and frame
            // rate.
            format.sampleMimeType?.let { builder.setSampleMimeType(it) }
            if (format.width != -1) builder.setWidth(format.width)
            if (format.height != -1) builder.setHeight(format.height)
            if (format.channelCount != -1) builder.setChannelCount(format.channelCount)
        }
        metricsChanged = true
        val event = builder.build()
        executor.execute { session.reportTrackChangeEvent(event) }
    }
}
