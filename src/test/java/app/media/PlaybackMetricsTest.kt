/*
 * Drives PlaybackMetricsReporter under Robolectric and checks the android.media.metrics events it
 * emits for errors, network type, playback state and track changes. Each test builds a
 * MediaPlayerImpl snapshot with player(), may stub the active network with network(), and pushes a
 * batch of event flags through handle(). handle() runs DelegatingHandler on the test thread and
 * then drains the tasks the reporter queued on its executor. The fake session appends every
 * reported event to delivered. Tests set or read the reporter's public fields (metricsBuilder,
 * pendingError, connectionState, isSeeking, underrunCount) between batches, so state carries from
 * one handle() call to the next within a test.
 */
package app.media

import analytics.MetricsListener
import analytics.MetricsSession
import analytics.PlaybackMetricsReporter
import analytics.SessionTracker
import analytics.TimedEvent
import analytics.Timeline
import android.content.Context
import android.media.MediaDrmResetException
import android.media.NotProvisionedException
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.system.ErrnoException
import android.system.OsConstants
import android.telephony.TelephonyManager
import android.util.SparseBooleanArray
import audio.AudioInitError
import audio.AudioWriteError
import codec.DecoderError
import codec.DecoderInitError
import datasource.ConnectionError
import datasource.FileSourceError
import datasource.HttpError
import datasource.ResponseCodeError
import drm.DrmSessionError
import drm.ExpiredKeysError
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import playback.DrmData
import playback.EventFlags
import playback.MediaIds
import playback.ParserError
import playback.PlaybackError
import playback.TrackFormat
import player.MediaPlayerImpl
import player.PlaybackInfo
import player.PlayerException
import tracks.FormatGroup
import tracks.LoadData

@RunWith(RobolectricTestRunner::class)
class PlaybackMetricsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Tasks the reporter posts to its executor. They run only when handle() drains them, which
     * lets the tests prove that nothing is reported synchronously.
     */
    private val queued = ArrayList<Runnable>()
    /**
     * Every event the fake session receives, in arrival order; handle() clears it before each
     * batch.
     */
    private val delivered = ArrayList<Any>()
    private val session = object : MetricsSession {
        override fun reportPlaybackErrorEvent(event: PlaybackErrorEvent) { delivered += event }
        override fun reportNetworkEvent(event: NetworkEvent) { delivered += event }
        override fun reportPlaybackStateEvent(event: PlaybackStateEvent) { delivered += event }
        override fun reportTrackChangeEvent(event: TrackChangeEvent) { delivered += event }
    }
    /**
     * The executor only queues, so delivery happens later on the test thread. The tracker lambda
     * ignores its arguments.
     */
    private val reporter = PlaybackMetricsReporter(app, Executor { queued += it }, session, SessionTracker { _, _ -> })
    /**
     * One timed event on a single-period timeline, reused for every flag and every load report.
     */
    private val event = TimedEvent(Timeline(listOf("p0")), "p0")
    private val listener = MetricsListener()
    private val video = TrackFormat("video/avc", 1280, 720)
    private val audio = TrackFormat("audio/mp4a-latm", channelCount = 2)

    /**
     * Replaces the shadowed active network. subtype only matters for mobile types, and connected =
     * false sets both the detailed and the coarse state to disconnected.
     */
    private fun network(type: Int, subtype: Int = 0, connected: Boolean = true) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            type, subtype, true, if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED))
    }

    /**
     * The snapshot has one group of two formats, 640x360 and 1280x720, and only the second carries
     * drm. Its boolean array is false for the first format and true for the second, and there is
     * no audio group, which the track-off check in the first test relies on.
     */
    private fun player(state: Int, playWhenReady: Boolean = true, suppression: Int = 0, error: PlaybackError? = null,
                       drm: DrmData? = null) = MediaPlayerImpl(Looper.getMainLooper(), PlaybackInfo(
        PlaybackInfo.TrackSelectorResult(PlaybackInfo.Tracks(listOf(
            PlaybackInfo.GroupEntry(FormatGroup(TrackFormat("video/avc", 640, 360), video.copy(drmInitData = drm)), 2, booleanArrayOf(false, true))))),
        state, playWhenReady, suppression, error))

    /** One batch of playback events; returns what the reporter's executor delivers afterwards. */
    private fun handle(player: MediaPlayerImpl, vararg flags: Int): List<Any> {
        // Flags go into a SparseBooleanArray for EventFlags, and each flag gets the same event
        // time in the listener.
        val set = SparseBooleanArray()
        for (flag in flags) {
            set.put(flag, true)
            listener.eventTimes.put(flag, event)
        }
        delivered.clear()
        DelegatingHandler(listener, player, 0).handlePlaybackEvents(reporter, EventFlags(set))
        // The handler may only enqueue work; anything delivered before the queue is drained fails
        // the test here.
        assertTrue(delivered.isEmpty())
        // Queued tasks run in posting order. Clearing the queue afterwards keeps a later batch
        // from running them again.
        queued.forEach { it.run() }
        queued.clear()
        // Copied because the next handle() call clears delivered.
        return ArrayList(delivered)
    }

    @Test
    fun errorNetworkStateAndFormatsReachTheReportersExecutor() {
        network(ConnectivityManager.TYPE_WIFI)
        // Seeds three loads with type 16: video with reason 0, audio with reason 3, then audio
        // again with a different first argument and reason 0. The assertions show only one audio
        // change, and it keeps reason 3.
        DelegatingHandler(event, LoadData(2, video, 0), 16).invoke(reporter)
        DelegatingHandler(event, LoadData(1, audio, 3), 16).invoke(reporter)
        DelegatingHandler(event, LoadData(5, audio, 0), 16).invoke(reporter)
        reporter.metricsBuilder = PlaybackMetrics.Builder()
        // A pending 404 response error. The batch should turn it into one error event with sub
        // code 404 and leave pendingError null.
        reporter.pendingError = PlayerException(ResponseCodeError(404), 2004, 0, 4)
        // A random UUID comes before Widevine, so the expected drm type comes from the Widevine
        // entry; the next test shows that unknown schemes are skipped.
        val drm = DrmData(listOf(DrmData.SchemeData(UUID.randomUUID()), DrmData.SchemeData(MediaIds.WIDEVINE_UUID)))

        // One batch that produces all five outputs. Only the error's position is fixed (first);
        // the other kinds are filtered by class.
        val events = handle(player(2, drm = drm), 2, 1011, 10)
        val error = events[0] as PlaybackErrorEvent
        assertEquals(5 to 404, error.errorCode to error.subErrorCode)
        // Video first reported with reason 0 becomes 1 (initial); audio keeps its reason.
        assertEquals(listOf(1 to 1, 0 to 3), events.filterIsInstance<TrackChangeEvent>().map { it.trackType to it.trackChangeReason })
        assertEquals(listOf(2), events.filterIsInstance<NetworkEvent>().map { it.networkType })
        assertEquals(listOf(2), events.filterIsInstance<PlaybackStateEvent>().map { it.state })
        assertEquals(5, events.size)
        // The Widevine scheme yields 3, read back from the builder that was installed before the
        // batch.
        assertEquals(3, reporter.metricsBuilder!!.build().drmType)
        assertEquals(1, reporter.underrunCount)
        assertNull(reporter.pendingError)

        // Nothing changed: nothing sent. Flag 2 with no audio selected turns the audio track off.
        assertEquals(emptyList<Any>(), handle(player(2, drm = drm), 1))
        // The video format is unchanged, so the audio-off event is the only thing sent.
        val off = handle(player(2, drm = drm), 2).single() as TrackChangeEvent
        assertEquals(0 to TrackChangeEvent.TRACK_STATE_OFF, off.trackType to off.trackState)
    }

    @Test
    fun drmTypeComesFromTheFirstKnownScheme() {
        // The same builder serves every iteration, so each case overwrites the drmType left by the
        // previous one.
        reporter.metricsBuilder = PlaybackMetrics.Builder()
        val other = UUID.randomUUID()
        // PlayReady alone gives 2. ClearKey gives 6 even with Widevine after it, because it is the
        // first known scheme. An unknown scheme alone gives 1.
        for ((schemes, type) in listOf(listOf(MediaIds.PLAYREADY_UUID) to 2, listOf(other, MediaIds.CLEARKEY_UUID, MediaIds.WIDEVINE_UUID) to 6,
            listOf(other) to 1)) {
            handle(player(1, drm = DrmData(schemes.map { DrmData.SchemeData(it) })), 2)
            assertEquals(type, reporter.metricsBuilder!!.build().drmType)
        }
    }

    @Test
    fun networkTypesMapToMetricsTypes() {
        val cases = listOf(
            { network(ConnectivityManager.TYPE_ETHERNET) } to 3,
            { network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE) } to 6,
            { network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR) } to 8,
            { network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE) } to 4,
            { network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS) } to 5,
            { network(ConnectivityManager.TYPE_WIFI, connected = false) } to 9,
            { network(ConnectivityManager.TYPE_BLUETOOTH) } to 1,
        )
        // Each case differs from the one before, so exactly one NetworkEvent per flag-1 batch is
        // expected. An unchanged network would send nothing, as the first test shows.
        for ((setUp, type) in cases) {
            setUp()
            assertEquals(listOf(type), handle(player(1), 1).filterIsInstance<NetworkEvent>().map { it.networkType })
        }
    }

    @Test
    fun playbackStatesFollowTheStateMachine() {
        // Order matters because each expected value depends on the previous state. For example,
        // the plain player(2) snapshot yields 2 the first time and after the 12 step, but 6 after
        // the suppressed step and after the error step. A null entry means no state event is
        // expected.
        val steps = listOf(
            player(1) to null, player(2) to 2, player(3) to 3, player(3, suppression = 1) to 9,
            player(2, playWhenReady = false) to 7, player(2, suppression = 1) to 10, player(2) to 6,
            player(3, playWhenReady = false) to 4, player(4) to 11, player(1) to 12, player(2) to 2,
            player(1, error = PlaybackError("fatal", null, 1)) to 13, player(2) to 6,
        )
        for ((player, state) in steps) {
            // listOfNotNull turns the null entry into an empty expectation. Flags 1 and 10 are
            // raised for every step.
            assertEquals(listOfNotNull(state), handle(player, 1, 10).filterIsInstance<PlaybackStateEvent>().map { it.state })
        }
        // While seeking, the buffering snapshot reports 5 where the last step reported 6. The next
        // ready snapshot, with isSeeking still set, reports 3.
        reporter.isSeeking = true
        assertEquals(listOf(5), handle(player(2), 1).filterIsInstance<PlaybackStateEvent>().map { it.state })
        assertEquals(listOf(3), handle(player(3), 1).filterIsInstance<PlaybackStateEvent>().map { it.state })
    }

    @Test
    fun errorsMapToMetricsCodes() {
        // Installs error as the pending error, runs a flag-1 batch and returns the code pair of
        // the single error event. errorCode only matters when error is left at its default
        // PlaybackError.
        fun codes(cause: Throwable?, errorCode: Int = 2000, error: PlaybackError = PlaybackError("e", cause, errorCode)): Pair<Int, Int> {
            reporter.pendingError = error
            val event = handle(player(1), 1).filterIsInstance<PlaybackErrorEvent>().single()
            return event.errorCode to event.subErrorCode
        }
        // Connected Wi-Fi for the main list. The end of the test changes connectionState and
        // disconnects, to get other codes for similar causes.
        network(ConnectivityManager.TYPE_WIFI)
        val notFound = FileNotFoundException("f")
        // Pairs line up one-to-one with the codes() calls. A bare IOException gives 21 with
        // errorCode 1002 and 9 otherwise. An HttpError gives 4 or 8 by its int, and 6 with an
        // unknown-host cause. FileNotFound gives 31, or 32 with an EACCES errno cause.
        // OutOfMemoryError shares 14 with DecoderError but has sub 0. Only the decoder-init,
        // decoder and audio-write cases have a nonzero sub code.
        assertEquals(listOf(20 to 0, 11 to 0, 6 to 0, 4 to 0, 8 to 0, 7 to 0, 21 to 0, 9 to 0, 27 to 0, 24 to 0, 23 to 0, 30 to 0,
            31 to 0, 32 to 0, 35 to 0, 15 to 0, 23 to 0, 22 to 0, 13 to -10004, 14 to -5, 14 to 0, 17 to 0, 18 to -6),
            listOf(codes(null, 1001), codes(ParserError("p")), codes(HttpError("h", UnknownHostException(), 2)),
                codes(HttpError("h", null, 1)), codes(HttpError("h", null, 2)), codes(ConnectionError(SocketTimeoutException())),
                codes(IOException(), 1002), codes(IOException()),
                codes(DrmSessionError(MediaDrmResetException("r"))), codes(DrmSessionError(NotProvisionedException("n"))),
                codes(DrmSessionError(ExpiredKeysError())), codes(DrmSessionError(RuntimeException())),
                codes(FileSourceError(notFound)),
                codes(FileSourceError(FileNotFoundException("f").apply { initCause(ErrnoException("open", OsConstants.EACCES)) })),
                codes(null, error = PlayerException(RuntimeException(), 4001, 1, 0)),
                codes(null, error = PlayerException(RuntimeException(), 4001, 1, 3)),
                codes(null, error = PlayerException(RuntimeException(), 4001, 1, 2)),
                codes(null, error = PlayerException(RuntimeException(), 4001, 1, 4)),
                codes(DecoderInitError("c2.decoder_neg_10004")), codes(DecoderError(-5)), codes(OutOfMemoryError()),
                codes(AudioInitError("a")), codes(AudioWriteError(-6))))
        // With connectionState 4, ParserError maps to 10 instead of 11.
        reporter.connectionState = 4
        assertEquals(10 to 0, codes(ParserError("p")))
        // With the network disconnected, an unknown-host connection error maps to 3.
        network(ConnectivityManager.TYPE_WIFI, connected = false)
        assertEquals(3 to 0, codes(ConnectionError(UnknownHostException())))
    }
}
