/*
 * Packs many small callbacks into one object: each interface method casts the stored target and
 * arg to the types it needs, combines them with its own argument, and forwards the work to them.
 * Methods that serve several uses branch on kind first. Construction only stores the three values,
 * so a wrong kind, or a target or arg of the wrong type, fails only when that callback runs, at
 * the cast. Most methods are short forwarders. selectTracks, apply and handlePlaybackEvents hold
 * real logic; the last turns a batch of playback event flags into session updates and into error,
 * network, format and state metric events on a PlaybackMetricsReporter.
 */
package app.media

import adapters.FutureAdapter

import analytics.ContextValueReader
import analytics.MetricsEvents
import analytics.MetricsListener
import analytics.PlaybackMetricsReporter
import analytics.TimedEvent

import android.content.Context
import android.graphics.Point
import android.media.DeniedByServerException
import android.media.MediaCodec
import android.media.MediaDrm
import android.media.MediaDrmResetException
import android.media.NotProvisionedException
import android.media.metrics.PlaybackMetrics
import android.os.SystemClock
import android.os.Trace
import android.system.ErrnoException
import android.system.OsConstants
import android.util.SparseArray
import android.view.Surface
import android.view.View

import androidx.camera.core.impl.HandOffItem
import androidx.camera.core.impl.HandOffSink
import androidx.camera.core.impl.SessionSurface
import androidx.camera.core.impl.StillCaptureConfig
import androidx.camera.core.impl.SurfaceClosedException

import audio.AudioInitError
import audio.AudioWriteError

import callbacks.IndexedConsumer

import camera.CameraRuntime
import camera.ColorRange
import camera.FormatInfo
import camera.FormatUpdater
import camera.InitAttempt
import camera.ManagedSurface
import camera.MeteringAction
import camera.Observer
import camera.SurfaceProvider
import camera.SurfaceRequestHandle

import capture.CaptureStage
import capture.PictureTaker

import codec.CodecInfo
import codec.CodecUtil
import codec.DecoderError
import codec.DecoderInitError
import codec.ScoreProvider

import collect.FixedCollection
import collect.FixedList
import collect.FixedListBuilder

import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.FirebaseCommonRegistrar
import com.reactnativestripesdk.pushprovisioning.TapAndPayProxy
import com.stripe.android.view.PaymentMethodsAdapter

import compat.MetricsCompat

import completion.Initializer
import completion.PendingFuture
import completion.ResultCompleter

import components.ComponentContext
import components.Creator
import components.TracedProvider

import datasource.ConnectionError
import datasource.FileSourceError
import datasource.HttpError
import datasource.InvalidContentTypeError
import datasource.ResponseCodeError

import drm.DrmSessionError
import drm.ExpiredKeysError
import drm.ListenerDispatcher
import drm.UnsupportedDrmError

import engine.EngineState
import engine.PlayerListener
import engine.TaskRunnable

import futures.FutureChain
import futures.FutureUtils
import futures.ImmediateFuture
import futures.Subscriber
import futures.TimeoutResolver

import graphics.GlChecks
import graphics.InputFormat

import handlers.InitCallback

import imaging.Holder

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugins.videoplayer.VideoPlayer
import io.flutter.plugins.videoplayer.VideoPlayerPlugin

import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import listeners.CompletionListener

import mediautil.ErrorListener
import mediautil.ErrorReporter
import mediautil.MediaUtil
import mediautil.NetworkObserver
import mediautil.ViewBinder

import metrics.ErrorInfo

import payments.TapAndPayCallback

import playback.DrmData
import playback.EventFlags
import playback.MediaIds
import playback.ParserError
import playback.PlaybackController
import playback.PlaybackError
import playback.TrackFormat

import player.MediaPlayerImpl
import player.PlayerException

import preview.TextureHolder

import provider.CameraProviderState

import registry.ComponentLookup

import render.CaptureTask
import render.Renderer

import selection.SelectionParameters
import selection.TextTrackInfo
import selection.TrackInfoFactory
import selection.TrackSelectionState
import selection.VideoTrackInfo

import session.CaptureSessionBase
import session.FocusMeteringControl
import session.ScreenFlashController
import session.SessionProcessor

import shared.ConfigFunction
import shared.PendingEntry

import source.SourceEventListener

import surfaces.SurfaceRenderer

import tasks.Mapper
import tasks.RendererInitTask

import toolkit.ListenerEvent
import toolkit.Numbers

import tracks.FormatGroup
import tracks.LoadData

import util.ExecutorSource
import util.IndexChecks
import util.Logger

import views.ViewCallback

/**
 * One instance serves one use. In the methods that several uses share, kind picks the branch, and
 * the constructor must put each object in the slot that branch casts it from, or the cast throws
 * when the callback first runs.
 */
class DelegatingHandler :
    Creator,
    SurfaceProvider,
    Initializer,
    HandOffSink,
    FormatUpdater,
    Subscriber,
    CompletionListener,
    ViewCallback,
    ViewBinder,
    ErrorListener,
    VideoPlayer.DisposeHandler,
    ScoreProvider,
    TrackInfoFactory,
    ErrorReporter,
    ListenerEvent {
    /**
     * Only `apply`, `selectTracks`, `create`, `handOff`, `invoke` and `initialize` read this. The
     * single-purpose methods ignore it.
     */
    @JvmField
    val kind: Int

    /**
     * Like target, arg has no fixed type: the method and kind that will run decide what it must
     * hold. For example it must be an Executor for provideSurface, a ColorRange for initialize
     * kinds 8 and 10, and a BinaryMessenger for onDispose.
     */
    @JvmField
    val arg: Any?

    @JvmField
    val target: Any?

    override fun isSupported(p0: Any?): Int {
        // target must be the Context used for the capability check and arg the TrackFormat being
        // tested; the argument is the candidate codec's CodecInfo.
        val context = this.target as Context
        val format = this.arg as TrackFormat
        val capabilities = p0 as CodecInfo
        val mimeType = capabilities.mimeType
        // A codec whose MIME type equals neither the format's sample MIME type nor the alternative
        // MIME type from CodecUtil is rejected with 0 before any capability check runs.
        return if ((mimeType != format.sampleMimeType) && (mimeType != CodecUtil.alternativeMimeType(format))
        ) {
            0
        } else if (!capabilities.isFormatSupported(context, format, false) || !capabilities.isFormatFunctionallySupported(format)) {
            0
        } else {
            // 1 is returned only when the MIME type matches and both checks pass, so callers see
            // just the two values 0 and 1.
            1
        }
    }
    override fun accept(p0: Any?) {
        // The window index and period id come from the dispatcher in target, the payload from the
        // LoadData in arg, and the receiver is the SourceEventListener passed in, so one instance
        // can report the same load to any listener it is given.
        val dispatcher = this.target as ListenerDispatcher
        val loadData = this.arg as LoadData
        val listener = p0 as SourceEventListener
        listener.onMediaLoadData(
            dispatcher.windowIndex,
            dispatcher.periodId,
            loadData
        )
    }

    /**
     * Kind 11 takes a picture, 23 tears down a session processor and 25 starts a screen-flash
     * timeout; every other kind checks the surfaces gathered for a capture session. The picture
     * and surface branches report expected failures as an ImmediateFuture built from the
     * exception, not by throwing.
     */
    override fun apply(p0: Any?): ListenableFuture<*> {
        when (this.kind) {
        11 -> {
            val taker = this.target as PictureTaker
            // arg must be a list whose first entry is a StillCaptureConfig; an empty list throws
            // IndexOutOfBoundsException, which the catch blocks below do not handle.
            val args = this.arg as ArrayList<*>
            p0 as Void?
            val mapper = taker.mapper
            // Options that are not set fall back to the defaults below.
            var jpegQualityValue: Any? = 100
            // An absent JPEG quality option makes retrieveOption throw IllegalArgumentException,
            // which is swallowed so the default 100 stays; any other exception propagates to the
            // caller.
            try {
                jpegQualityValue = (args[0] as StillCaptureConfig)
                    .options
                    .retrieveOption(StillCaptureConfig.OPTION_JPEG_QUALITY)
            } catch (e: IllegalArgumentException) {
            }
            // The cast needs a non-null Int, so an option stored as null or as another type throws
            // here instead of falling back to 100.
            val jpegQuality = jpegQualityValue as Int
            var rotationValue: Any? = 0
            // Same lookup for the rotation option; when it is absent the default stays 0 degrees.
            try {
                rotationValue = (args[0] as StillCaptureConfig).options.retrieveOption(
                    StillCaptureConfig.OPTION_ROTATION
                )
            } catch (e: IllegalArgumentException) {
            }
            val rotationDegrees = rotationValue as Int
            // The pipeline is read once, at call time. If none is active the request fails at once
            // rather than waiting for one.
            val currentPipeline = (mapper.source as CaptureStage).activePipeline
            return if(currentPipeline != null) {
                val renderer = currentPipeline.renderer as Renderer
                // CaptureTask gets the resolved quality and rotation, for example 100 and 0 when
                // neither option is set, plus the active pipeline's renderer. Its future passes
                // through FutureUtils.nonCancellationPropagating before it is returned.
                FutureUtils.nonCancellationPropagating(
                    FutureAdapter.getFuture(
                        CaptureTask(
                            jpegQuality,
                            rotationDegrees,
                            renderer
                        )
                    )
                )
            } else {
                // The not-ready case wraps the exception in an ImmediateFuture with 1 as the
                // second argument, the same form the surface checks at the end of this method use.
                val exception = Exception("Failed to take picture: pipeline is not ready.")
                ImmediateFuture(
                    exception,
                    1
                )
            }
        }
        23 -> {
            // target is the processor and arg the surface it was using; p0 carries no value.
            val processor = this.target as SessionProcessor
            val previousSurface: SessionSurface = this.arg as ManagedSurface
            p0 as Void?
            processor.stop()
            previousSurface.close()
            return processor.release()
        }
        25 -> {
            val controller = this.target as ScreenFlashController
            val autoResetOption = this.arg as PendingFuture
            // Three seconds becomes 3000 ms. The TimeoutResolver combines the pending future from
            // arg, the controller's scheduler and this timeout, and its future is returned through
            // FutureAdapter.
            val timeoutMillis = TimeUnit.SECONDS.toMillis(3L)
            val scheduler = controller.scheduler
            val measurement = TimeoutResolver(
                autoResetOption,
                scheduler,
                timeoutMillis,
                0
            )
            return FutureAdapter.getFuture(measurement)
        }
        else -> {
            val session = this.target as CaptureSessionBase
            val surfaces = this.arg as ArrayList<*>
            // p0 is the list of surfaces resolved for the session, in the same order as the
            // requested surfaces held in arg; the debug log prints the session and all results
            // before they are checked.
            val surfaceList = p0 as List<*>
            Logger.debug(
                "SyncCaptureSessionBase",
                "[" + session + "] getSurface done with results: " + surfaceList
            )
            // There are three outcomes: an empty list fails with IllegalArgumentException, a list
            // with any null entry fails with SurfaceClosedException, and otherwise the list itself
            // comes back in an immediate future.
            return if (surfaceList.isEmpty()) {
                val exception = IllegalArgumentException("Unable to open capture session without surfaces")
                ImmediateFuture(exception, 1)
            } else if (surfaceList.contains(null)) {
                // Only the first null is reported. For results [a, null, null], index 1 is used
                // and surfaces[1] goes into the exception. The lookup needs arg to be at least as
                // long as the result list.
                val surfaceIndex = surfaceList.indexOf(null)
                val surface = surfaces[surfaceIndex] as SessionSurface
                val exception = SurfaceClosedException("Surface closed", surface)
                ImmediateFuture(exception, 1)
            } else {
                FutureUtils.immediateFuture(surfaceList)
            }
          }
        }
    }

    override fun provideSurface(p0: SurfaceRequestHandle) {
        // target is the TextureHolder whose texture entry backs the surface; arg is the executor
        // passed along when the surface is supplied.
        val textureHolder =  this.target as TextureHolder
        val executor = this.arg as Executor
        val resolution = p0.resolution
        // A surface is supplied only when at least one of the two outputs is set; otherwise this
        // method returns without answering the request.
        if (textureHolder.primaryOutput != null || textureHolder.secondaryOutput != null) {
            // Once an output exists, the texture entry must be present, or !! throws before any
            // surface is made.
            val textureEntry = textureHolder.textureEntry!!
            val texture = textureEntry.surfaceTexture()
            // The buffer size is set to the requested resolution before the Surface is built on
            // the texture, so a 1920x1080 request gives 1920 by 1080 buffers.
            texture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight())
            val surface = Surface(texture)
            // The new surface, the executor from arg and IndexedConsumer(1) go to supplySurface
            // together.
            p0.supplySurface(
                surface,
                executor,
                IndexedConsumer(1)
            )
        }
    }


    override fun updateFormat(p0: FormatInfo) {
        // Picks the shader input format from the request's dynamic range and the incoming
        // FormatInfo, then rebuilds the engine's program only if the format changed.
        val renderer = this.target as Renderer
        val request = this.arg as SurfaceRequestHandle
        var inputFormat = InputFormat.DEFAULT
        // YUV input is chosen only when the range is 10-bit and the new format prefers YUV. A
        // 10-bit range whose format does not prefer YUV, or any other range, keeps DEFAULT.
        if (request.dynamicRange.is10Bit() && p0.prefersYuv) {
            inputFormat = InputFormat.YUV
        }
        val engine = renderer.engine
        // Both checks run before any engine field is read or written: the engine must be
        // initialized and this call must run on the engine's GL thread.
        GlChecks.checkInitialized(
            engine.initialized,
            true
        )
        GlChecks.checkGlThread(engine.glThread as Thread)
        val currentFormat = engine.inputFormat
        // The comparison is by identity, so repeated updates with the same format only pay for the
        // checks; a change stores the new format first and then rebuilds the program from the
        // engine's shader provider.
        if (currentFormat !== inputFormat) {
            engine.inputFormat = inputFormat
            engine.rebuildProgram(engine.shaderProvider)
        }
    }

    override fun selectTracks(rendererIndex: Int, p1: FormatGroup, p2: IntArray): FixedCollection {
        // Kind 19 builds VideoTrackInfo entries; any other kind builds TextTrackInfo entries.
        // Either way there is one entry per track in p1, in track order, with the support value
        // from p2 at the same index.
        when (this.kind) {
            19 -> {
                val parameters = this.target as SelectionParameters
                // `arg` holds one selected-group index per renderer, looked up by the renderer
                // index passed in as `rendererIndex`.
                val selectedGroupIndex = (this.arg as IntArray)[rendererIndex]
                // The viewport limits come from the SelectionParameters in target. Int.MAX_VALUE
                // in either dimension means no limit, and then every track counts as within
                // limits.
                val maxResolutionWidth = parameters.viewportWidth
                val maxResolutionHeight = parameters.viewportHeight
                val orientationMayChange = parameters.viewportOrientationMayChange
                val maxSupportedTrackScore = if ((maxResolutionWidth == Int.MAX_VALUE) || (maxResolutionHeight == Int.MAX_VALUE)) {
                    Int.MAX_VALUE
                } else {
                    // Finds the smallest pixel count among tracks that nearly fill the viewport.
                    // Tracks with more pixels than that count are flagged as over the limit when
                    // the entries are built below.
                    var minVideoTrackScore = Int.MAX_VALUE
                    for (trackGroupIndex in 0 until p1.length) {
                        val format = p1.formats[trackGroupIndex]
                        val trackWidth = format.width
                        val trackHeight = format.height
                        // A track with unknown or non-positive width or height cannot be fitted
                        // and takes no part in the limit.
                        if ((trackWidth <= 0) || (trackHeight <= 0)) {
                            continue
                        }
                        val viewportWidth: Int
                        val viewportHeight: Int
                        if (orientationMayChange && ((trackWidth > trackHeight) != (maxResolutionWidth > maxResolutionHeight))) {
                            // Swap the viewport so its orientation matches the track's.
                            viewportWidth = maxResolutionHeight
                            viewportHeight = maxResolutionWidth
                        } else {
                            viewportWidth = maxResolutionWidth
                            viewportHeight = maxResolutionHeight
                        }
                        // Cross-multiplying compares the aspect ratios of track and viewport
                        // without division; the larger product decides which viewport side the
                        // fitted size keeps.
                        val scaledWidth = trackWidth * viewportHeight
                        val scaledHeight = trackHeight * viewportWidth
                        // Largest size with the track's aspect ratio that fits the viewport.
                        val fittedSize = if (scaledWidth >= scaledHeight) {
                            // Example: viewport 1920x1080 and track 1280x720 give 1280*1080 =
                            // 1382400 and 720*1920 = 1382400. Equal products take this branch and
                            // yield Point(1920, ceil(1382400 / 1280)) = (1920, 1080).
                            Point(viewportWidth, Numbers.divideRoundingUp(scaledHeight, trackWidth))
                        } else {
                            Point(Numbers.divideRoundingUp(scaledWidth, trackHeight), viewportHeight)
                        }
                        val currentWidth = format.width
                        val supportedTrackScore = currentWidth * trackHeight
                        // The track must reach 98% of the fitted size in each dimension, truncated
                        // to Int. For a 1920x1080 fit the bounds are 1881 and 1058, so 1280x720
                        // fails while 1920x1080 qualifies with score 2073600.
                        val meetsWidthConstraint = currentWidth >= (fittedSize.x * 0.98F).toInt()
                        val meetsHeightConstraint = trackHeight >= (fittedSize.y * 0.98F).toInt()
                        if (meetsWidthConstraint && meetsHeightConstraint && supportedTrackScore < minVideoTrackScore) {
                            minVideoTrackScore = supportedTrackScore
                        }
                    }
                    // If no track qualifies, the value stays Int.MAX_VALUE, and the entries below
                    // then mark every track as within limits.
                    minVideoTrackScore
                }
                val builder: FixedListBuilder = FixedList.builder()
                for (trackGroupIndex in 0 until p1.length) {
                    val format = p1.formats[trackGroupIndex]
                    val trackWidth = format.width
                    val trackHeight = format.height
                    // -1 in either dimension means an unknown size, and such a track counts as
                    // within limits only when there is no limit at all.
                    val trackArea = if ((trackWidth == -1) || (trackHeight == -1)) -1 else trackWidth * trackHeight
                    // With the limit 2073600 from the example, a 1280x720 track (921600 pixels) is
                    // within limits and a 3840x2160 track (8294400) is not; selectedGroupIndex
                    // comes from arg for this renderer.
                    builder.add(VideoTrackInfo(rendererIndex, p1, trackGroupIndex, parameters,
                        p2[trackGroupIndex], selectedGroupIndex,
                        ((maxSupportedTrackScore == Int.MAX_VALUE) || ((trackArea != -1) && (trackArea <= maxSupportedTrackScore)))))
                }
                return builder.build()
            }
            else -> {
                // For the other kind, arg holds the parameters and target the language string
                // given to every TextTrackInfo; no size logic applies.
                val parameters = this.arg as SelectionParameters
                val selectedAudioLanguage = this.target as String
                val builder: FixedListBuilder = FixedList.builder()
                for (trackGroupIndex in 0 until p1.length) {
                    builder.add(TextTrackInfo(rendererIndex, p1, trackGroupIndex,
                        parameters, p2[trackGroupIndex], selectedAudioLanguage
                    )
                    )
                }
                return builder.build()
            }
        }

    }

    override fun create(p0: ComponentContext): Any? {
        when (this.kind) {
            // Kind 0 pairs the name in target with a value read through the app Context; any other
            // kind wraps a delegate's factory in a trace section.
            0 -> {
                val name = this.target as String
                val reader = this.arg as ContextValueReader
                // The component context must be a ComponentLookup, and it must return a Context
                // for the Context class, or the casts throw.
                val context = (p0 as ComponentLookup).get(
                    Context::class.java
                ) as Context
                // The ContextValueReader's own kind picks the value: 21 gives a device type from
                // system features, 20 the minimum SDK level, 19 the target SDK level, and any
                // other the installer package name.
                val value: String = when (reader.kind) {
                21 -> {
                    // Features are tested in a fixed order and the first one found wins; a device
                    // with none of the four gets an empty string.
                    if (context.packageManager.hasSystemFeature(
                            "android.hardware.type.television"
                        )
                    ) {
                        "tv"
                    } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                        "watch"
                    } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                        "auto"
                    } else if (context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
                        "embedded"
                    } else {
                        ""
                    }
                }
                20 -> {
                    val applicationInfo = context.applicationInfo
                    // A null applicationInfo gives an empty string instead of throwing.
                    applicationInfo?.minSdkVersion?.toString()
                        ?: ""
                }
                19 -> {
                    val applicationInfo = context.applicationInfo
                    applicationInfo?.targetSdkVersion?.toString()
                        ?: ""
                }
                else -> {
                    // A null installer package name gives an empty string; a non-null one passes
                    // through FirebaseCommonRegistrar.safeValue before it is stored.
                    val packageName =
                        context.packageManager.getInstallerPackageName(context.packageName)
                    packageName?.let { FirebaseCommonRegistrar.safeValue(it) }
                        ?: ""
                }
            }
            return  AppInfo(name, value)
        }
            else -> {
                val section = this.target as String
                val delegate =  this.arg as TracedProvider
                try {
                    // endSection sits in finally, so it runs even if the factory throws and each
                    // section begun here is always closed on the same thread.
                    Trace.beginSection(section)
                    return delegate.factory.create(p0)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    override fun handOff(item: HandOffItem) {
        // Kind 5 hands the Observer in target to the sink in arg; every other kind hands the
        // Holder in target to that sink.
        when (this.kind) {
            5 -> {
                val observer = this.target as Observer
                val sink = this.arg as HandOffSink
                sink.handOff(observer)
            }
            else -> {
                val holder = this.target as Holder
                val sink = this.arg as HandOffSink
                sink.handOff(holder)
            }
        }
    }

    override fun bindView(p0: View): Boolean {
        // Returns whatever onPaymentMethodLongPress returns for the adapter in target, the view
        // holder in arg and the pressed view.
        val adapter = this.target as PaymentMethodsAdapter
        val holder = this.arg as PaymentMethodsAdapter.ViewHolder.PaymentMethodViewHolder
        return PaymentMethodsAdapter.onPaymentMethodLongPress(adapter, holder, p0)
    }


    override fun handlePlaybackEvents(p0: Any?, p1: EventFlags) {
        // Handles one batch of flagged events in a fixed order: copy the event times, update
        // sessions for each event, then timeline metrics, DRM type, underruns, the pending error,
        // deselected tracks, pending formats, network, playback state and finally event 1028.
        // Later steps read reporter fields that earlier steps change, so reordering them changes
        // what gets reported.
        val metricsListener = this.target as MetricsListener
        val controller = this.arg as PlaybackController
        val reporter = p0 as PlaybackMetricsReporter
        val activeEventTimes = metricsListener.eventTimes
        // Copies the event time of every flagged event from the listener's table. Each flagged
        // event must already have a recorded time, or !! throws before any processing starts.
        val eventTimes = SparseArray<TimedEvent>(p1.flags.size())
        for (i in 0 until p1.flags.size()) {
            val flags = p1.flags
            IndexChecks.checkIndex(i, flags.size())
            val event = flags.keyAt(i)
            val eventTimeAndFormat = activeEventTimes[event]!!
            eventTimes.append(event, eventTimeAndFormat)
        }
        // An empty flag set skips every step below, including the network and state checks.
        if (p1.flags.size() != 0) {
            for (i in 0 until p1.flags.size()) {
                val flags = p1.flags
                IndexChecks.checkIndex(i, flags.size())
                val event = flags.keyAt(i)
                val eventTimeAndFormat = eventTimes[event]!!
                // For event 0, under the tracker's lock: install the event's timeline, drop
                // sessions that cannot carry over to it or are finished at this event, then
                // refresh the tracker.
                if (event == 0) {
                    val sessionTracker = reporter.sessionTracker
                    synchronized(sessionTracker) {
                        // The listener must be set; !! throws here before any session changes.
                        sessionTracker.listener!!
                        // The previous timeline is saved before it is replaced, so each session
                        // can compare the old timeline with the new one.
                        val lastReportedTimeline = sessionTracker.timeline
                        sessionTracker.timeline = eventTimeAndFormat.timeline
                        val sessionIterator = sessionTracker.sessions.values.iterator()
                        while (sessionIterator.hasNext()) {
                            val session = sessionIterator.next()
                            // Sessions that survive the timeline change and are not finished stay.
                            if (!session.updateTimeline(
                                    lastReportedTimeline,
                                    sessionTracker.timeline
                                )
                                ||
                                session.isFinishedAt(eventTimeAndFormat)
                            ) {
                                sessionIterator.remove()
                                // Dropping the current session first finishes it through
                                // finishCurrentSession, and only then is the listener told.
                                if (session.sessionId == sessionTracker.currentSessionId) {
                                    sessionTracker.finishCurrentSession(
                                        session
                                    )
                                }
                                // Only sessions marked created produce onSessionFinished; the
                                // others are removed without notice.
                                if (session.created) {
                                    sessionTracker.listener.onSessionFinished(eventTimeAndFormat, session.sessionId)
                                }
                            }
                        }
                        sessionTracker.refresh(eventTimeAndFormat)
                    }
                } else if (event == 11) {
                    // Event 11 removes finished sessions the same way but keeps the timeline;
                    // discontinuity reason 0 marks the current session as the one to discard.
                    val sessionTracker = reporter.sessionTracker
                    val discontinuityReason = reporter.discontinuityReason
                    synchronized(sessionTracker) {
                        sessionTracker.listener!!
                        val discardFromReportIfSelected = discontinuityReason == 0
                        val sessionIterator = sessionTracker.sessions.values.iterator()
                        while (sessionIterator.hasNext()) {
                            val session = sessionIterator.next()
                            if (session.isFinishedAt(eventTimeAndFormat)) {
                                sessionIterator.remove()
                                val isSelected =
                                    session.sessionId == sessionTracker.currentSessionId
                                if (isSelected) {
                                    sessionTracker.finishCurrentSession(
                                        session
                                    )
                                }
                                if (session.created) {
                                    if (discardFromReportIfSelected && isSelected) {
                                        session.active
                                    }
                                    sessionTracker.listener.onSessionFinished(eventTimeAndFormat, session.sessionId)
                                }
                            }
                        }
                        sessionTracker.refresh(eventTimeAndFormat)
                    }
                } else {
                    // Any other flagged event only updates the sessions for its event time.
                    reporter.sessionTracker.updateSessions(eventTimeAndFormat)
                }
            }
            // One timestamp serves the whole batch, so every event sent below carries the same
            // time since start.
            val realtimeMs = SystemClock.elapsedRealtime()
            // Timeline metrics are updated only when a metrics builder exists; without one the
            // step is skipped.
            if (p1.flags.get(0)) {
                val eventTimeAndFormat = eventTimes[0]!!
                if (reporter.metricsBuilder != null) {
                    reporter.updateTimelineMetrics(
                        eventTimeAndFormat.timeline,
                        eventTimeAndFormat.periodId
                    )
                }
            }
            // When event 2 arrives and a builder exists, the loop looks across track groups for
            // the first selected track whose format has DRM data; the labelled break stops at that
            // first match.
            if (p1.flags.get(2)) {
                if (reporter.metricsBuilder != null) {
                    val player = controller as MediaPlayerImpl
                    player.verifyApplicationThread()
                    var drmInitData: DrmData? = null
                    val trackGroups = player.playbackInfo.trackSelectorResult.tracks.groups.listIterator(0)
                    trackGroupLoop@
                    while (trackGroups.hasNext()) {
                        val trackGroupArray = trackGroups.next()
                        for (i in 0 until trackGroupArray.length) {
                            if (trackGroupArray.trackSelected[i]) {
                                drmInitData = trackGroupArray.group.formats[i].drmInitData
                                if (drmInitData != null) {
                                    break@trackGroupLoop
                                }
                            }
                        }
                    }
                    if (drmInitData != null) {
                        val metricsBuilder = reporter.metricsBuilder as PlaybackMetrics.Builder
                        // The first known DRM scheme decides the reported type.
                        var drmType = 1
                        // The scheme entries are scanned in order and the first recognised UUID
                        // decides: WIDEVINE_UUID gives 3, PLAYREADY_UUID 2 and CLEARKEY_UUID 6. If
                        // none matches, 1 stays. For example [other, PlayReady, Widevine] gives 2.
                        for (i in 0 until drmInitData.schemeDataCount) {
                            val drmKey = drmInitData.schemeDatas[i].uuid
                            if (drmKey == MediaIds.WIDEVINE_UUID) {
                                drmType = 3
                                break
                            } else if (drmKey == MediaIds.PLAYREADY_UUID) {
                                drmType = 2
                                break
                            } else if (drmKey == MediaIds.CLEARKEY_UUID) {
                                drmType = 6
                                break
                            }
                        }
                        MetricsCompat.setDrmType(
                            metricsBuilder,
                            drmType
                        )
                    }
                }
            }
            // underrunCount grows by one for each batch that carries event 1011.
            if (p1.flags.get(1011)) {
                reporter.underrunCount++
            }
            // A pending error is reported once: its mapped ErrorInfo becomes one event, and
            // pendingError is cleared afterwards.
            val error = reporter.pendingError
            if (error != null) {
                val appContext = reporter.context
                // connectionState 4 is read only to choose between 10 and 11 for content-type and
                // parser errors.
                val wasOffline = reporter.connectionState == 4
                val errorInfo: ErrorInfo
                // errorCode 1001 is checked before the cause is read, so an error with that code
                // needs no cause.
                if (error.errorCode == 1001) {
                    errorInfo = ErrorInfo(
                        20,
                        0,
                        2
                    )
                } else {
                    // Renderer details come only from a PlayerException; other errors keep false
                    // and 0, which skips the renderer branches below.
                    var isRendererError = false
                    var rendererSupport = 0
                    if ((error is PlayerException)) {
                        isRendererError = error.type == 1
                        rendererSupport = error.formatSupport
                    }

                    // Every other error must have a cause, or !! throws and nothing is reported
                    // for this batch.
                    val cause = error.cause!!
                    // The checks run in order and the first match wins. For example, a
                    // ResponseCodeError with code 404 gives ErrorInfo(5, 404, 2).
                    if ((cause is IOException)) {
                        if ((cause is ResponseCodeError)) {
                            val responseCode = cause.responseCode
                            errorInfo = ErrorInfo(
                                5,
                                responseCode,
                                2
                            )
                        } else if (((cause is InvalidContentTypeError)) ||
                            ((cause is ParserError))
                        ) {
                            errorInfo = ErrorInfo(
                                if (wasOffline)
                                    10
                                else
                                    11,
                                0,
                                2
                            )
                        } else if (((cause is HttpError)) ||
                            ((cause is ConnectionError))
                        ) {
                            errorInfo =
                                if (NetworkObserver.of(appContext).networkType() == 1) {
                                    ErrorInfo(
                                        3,
                                        0,
                                        2
                                    )
                                } else {
                                    // Otherwise the inner cause decides: UnknownHostException
                                    // gives 6, SocketTimeoutException 7, an HttpError of kind 1
                                    // gives 4, and anything else 8.
                                    val innerCause = cause.cause
                                    if ((innerCause is UnknownHostException)) {
                                        ErrorInfo(
                                            6,
                                            0,
                                            2
                                        )
                                    } else if ((innerCause is SocketTimeoutException)) {
                                        ErrorInfo(
                                            7,
                                            0,
                                            2
                                        )
                                    } else if (((cause is HttpError)) && (cause.kind == 1)
                                    ) {
                                        ErrorInfo(
                                            4,
                                            0,
                                            2
                                        )
                                    } else {
                                        ErrorInfo(
                                            8,
                                            0,
                                            2
                                        )
                                    }
                                }
                        } else if (error.errorCode == 1002) {
                            // errorCode 1002 is reached only for I/O causes that none of the
                            // earlier I/O types matched.
                            errorInfo = ErrorInfo(
                                21,
                                0,
                                2
                            )
                        } else if ((cause is DrmSessionError)) {
                            // A DrmSessionError must carry its own cause, or !! throws.
                            val drmExtendedCause = cause.cause!!
                            if ((drmExtendedCause is MediaDrm.MediaDrmStateException)) {
                                // The state exception's diagnostic info becomes a number. Its
                                // category picks the code (6002 gives 24, 6003 gives 28, 6004
                                // gives 25, 6005 gives 26, others 27), and the number itself is
                                // kept as the sub-code.
                                val diagnosticInfo = MediaUtil.errorCodeFromDiagnostics(
                                    drmExtendedCause.diagnosticInfo
                                )
                                val errorCode = when (MediaUtil.drmErrorCategory(
                                    diagnosticInfo
                                )) {
                                    6002 -> 24
                                    6003 -> 28
                                    6004 -> 25
                                    6005 -> 26
                                    else -> 27
                                }
                                errorInfo = ErrorInfo(
                                    errorCode,
                                    diagnosticInfo,
                                    2
                                )
                            } else if ((drmExtendedCause is MediaDrmResetException)) {
                                errorInfo = ErrorInfo(
                                    27,
                                    0,
                                    2
                                )
                            } else if ((drmExtendedCause is NotProvisionedException)) {
                                errorInfo = ErrorInfo(
                                    24,
                                    0,
                                    2
                                )
                            } else if ((drmExtendedCause is DeniedByServerException)) {
                                errorInfo = ErrorInfo(
                                    29,
                                    0,
                                    2
                                )
                            } else if ((drmExtendedCause is ExpiredKeysError)) {
                                errorInfo = ErrorInfo(
                                    23,
                                    0,
                                    2
                                )
                            } else if ((drmExtendedCause is UnsupportedDrmError)) {
                                errorInfo =
                                    ErrorInfo(
                                        28,
                                        0,
                                        2
                                    )
                            } else {
                                errorInfo = ErrorInfo(
                                    30,
                                    0,
                                    2
                                )
                            }
                        } else if (((cause is FileSourceError)) && (cause.cause is FileNotFoundException)
                        ) {
                            // A FileSourceError caused by FileNotFoundException is split by that
                            // exception's own cause: an ErrnoException with EACCES gives 32,
                            // anything else 31.
                            val fileNotFoundEvent = cause.cause!!
                            val invalidFilePathEvent = fileNotFoundEvent.cause
                            errorInfo = if ((invalidFilePathEvent is ErrnoException) && invalidFilePathEvent.errno == OsConstants.EACCES
                            ) {
                                ErrorInfo(
                                    32,
                                    0,
                                    2
                                )
                            } else {
                                ErrorInfo(
                                    31,
                                    0,
                                    2
                                )
                            }
                        } else {
                            // Any other I/O cause gives 9.
                            errorInfo = ErrorInfo(
                                9,
                                0,
                                2
                            )
                        }
                    } else if (isRendererError &&
                        ((rendererSupport == 0) || (rendererSupport == 1))
                    ) {
                        // Renderer errors are split by format support: 0 or 1 gives 35, 3 gives 15
                        // and 2 gives 23. Other support values fall through to the decoder checks
                        // and later ones.
                        errorInfo = ErrorInfo(
                            35,
                            0,
                            2
                        )
                    } else if (isRendererError &&
                        (rendererSupport == 3)
                    ) {
                        errorInfo = ErrorInfo(
                            15,
                            0,
                            2
                        )
                    } else if (isRendererError &&
                        (rendererSupport == 2)
                    ) {
                        errorInfo = ErrorInfo(
                            23,
                            0,
                            2
                        )
                    } else if ((cause is DecoderInitError)) {
                        // A decoder init error keeps a sub-code parsed from its diagnostic info,
                        // while a plain decoder error keeps its own error code.
                        val errorCode = cause.diagnosticInfo
                        errorInfo =
                            ErrorInfo(
                                13,
                                MediaUtil.errorCodeFromDiagnostics(errorCode),
                                2
                            )
                    } else if ((cause is DecoderError)) {
                        val errorCode = cause.errorCode
                        errorInfo = ErrorInfo(
                            14,
                            errorCode,
                            2
                        )
                    } else if ((cause is OutOfMemoryError)) {
                        // OutOfMemoryError shares code 14 with decoder errors, but with sub-code
                        // 0.
                        errorInfo = ErrorInfo(
                            14,
                            0,
                            2
                        )
                    } else if ((cause is AudioInitError)) {
                        errorInfo = ErrorInfo(
                            17,
                            0,
                            2
                        )
                    } else if ((cause is AudioWriteError)) {
                        val errorCode = cause.errorCode
                        errorInfo = ErrorInfo(
                            18,
                            errorCode,
                            2
                        )
                    } else if ((cause is MediaCodec.CryptoException)) {
                        // Crypto exceptions use the same category table as DRM state exceptions,
                        // with the raw error code kept as the sub-code.
                        val errorCode = cause.errorCode
                        errorInfo = ErrorInfo(
                            when (MediaUtil.drmErrorCategory(
                                errorCode
                            )) {
                                6002 -> 24
                                6003 -> 28
                                6004 -> 25
                                6005 -> 26
                                else -> 27
                            },
                            errorCode,
                            2
                        )
                    } else {
                        // Any cause not matched above gives 22.
                        errorInfo = ErrorInfo(
                            22,
                            0,
                            2
                        )
                    }
                }
                // Times are measured from reporter.startTimeMs with the batch timestamp: a start
                // of 1000 and a now of 4500 give 3500.
                val errorEvent = MetricsEvents.newPlaybackErrorEvent().setTimeSinceCreatedMillis(
                    realtimeMs - reporter.startTimeMs
                ).setErrorCode(errorInfo.errorCode).setSubErrorCode(errorInfo.subErrorCode).setException(error).build()
                // The event is sent on the reporter's executor instead of on this thread, and
                // metricsChanged is set right after it is queued.
                reporter.executor.execute(
                    com.cloudwebrtc.webrtc.utils.MetricsEventTask(
                        reporter,
                        errorEvent,
                        23,
                    )
                )
                reporter.metricsChanged = true
                reporter.pendingError = null
            }
            // When event 2 arrives and at least one type is selected, each of video, audio and
            // text that is no longer selected loses its reported format and gets a change with a
            // null format. When no type is selected, nothing is cleared.
            if (p1.flags.get(2)) {
                val player = controller as MediaPlayerImpl
                player.verifyApplicationThread()
                val trackSelections = player.playbackInfo.trackSelectorResult.tracks
                val videoSelected = trackSelections.isTypeSelected(2)
                val audioSelected = trackSelections.isTypeSelected(1)
                val textSelected = trackSelections.isTypeSelected(3)
                if ((videoSelected || audioSelected) || textSelected) {
                    if (!(videoSelected) && reporter.videoFormat != null) {
                        val isInitial = reporter.videoFormat == null
                        reporter.videoFormat = null
                        // The first argument of reportFormatChange names the track: 1 for video, 0
                        // for audio and 2 for text, as in the pending-format blocks below.
                        reporter.reportFormatChange(1, realtimeMs, null, if (isInitial) 1 else 0)
                    }
                    if (!audioSelected && reporter.audioFormat != null) {
                        val isInitial = reporter.audioFormat == null
                        reporter.audioFormat = null
                        reporter.reportFormatChange(0, realtimeMs, null, if (isInitial) 1 else 0)
                    }
                    if (!textSelected && reporter.textFormat != null) {
                        val isInitial = reporter.textFormat == null
                        reporter.textFormat = null
                        reporter.reportFormatChange(2, realtimeMs, null, if (isInitial) 1 else 0)
                    }
                }
            }
            // A pending video format is reported only when canReportFormat accepts it and its
            // height is known. With height -1 it stays pending for a later batch.
            if (reporter.canReportFormat(reporter.pendingVideoFormat)) {
                val pendingEntry = reporter.pendingVideoFormat!!
                val format = pendingEntry.format as TrackFormat
                if (format.height != -1) {
                    val reason = pendingEntry.reason
                    if (reporter.videoFormat != format) {
                        // A first format with reason 0 is reported with reason 1; otherwise the
                        // pending reason is kept. A pending format equal to the reported one sends
                        // nothing, but its entry is still cleared.
                        val changeReason = if (reporter.videoFormat == null && reason == 0) 1 else reason
                        reporter.videoFormat = format
                        reporter.reportFormatChange(1, realtimeMs, format, changeReason)
                    }
                    reporter.pendingVideoFormat = null
                }
            }
            // Audio works like video except that no height check applies, so an accepted entry is
            // always cleared in this batch.
            if (reporter.canReportFormat(reporter.pendingAudioFormat)) {
                val pendingEntry = reporter.pendingAudioFormat!!
                val format = pendingEntry.format as TrackFormat
                val reason = pendingEntry.reason
                if (reporter.audioFormat != format) {
                    val changeReason = if (reporter.audioFormat == null && reason == 0) 1 else reason
                    reporter.audioFormat = format
                    reporter.reportFormatChange(0, realtimeMs, format, changeReason)
                }
                reporter.pendingAudioFormat = null
            }
            // Text follows the same rule as audio and uses track number 2.
            if (reporter.canReportFormat(reporter.pendingTextFormat)) {
                val pendingEntry = reporter.pendingTextFormat!!
                val format = pendingEntry.format as TrackFormat
                val reason = pendingEntry.reason
                if (reporter.textFormat != format) {
                    val changeReason = if (reporter.textFormat == null && reason == 0) 1 else reason
                    reporter.textFormat = format
                    reporter.reportFormatChange(2, realtimeMs, format, changeReason)
                }
                reporter.pendingTextFormat = null
            }
            // Maps the observed network type to the metrics network type.
            val networkSubtype: Int = when (NetworkObserver.of(reporter.context).networkType()) {
                0 -> 0
                1 -> 9
                2 -> 2
                3 -> 4
                4 -> 5
                5 -> 6
                7 -> 3
                9 -> 8
                10 -> 7
                else -> 1
            }
            // A network event is sent only when the mapped type changes, so batches on the same
            // network send nothing.
            if (networkSubtype != reporter.networkType) {
                reporter.networkType = networkSubtype
                val networkEvent = MetricsEvents.newNetworkEvent().setNetworkType(networkSubtype)
                    .setTimeSinceCreatedMillis(realtimeMs - reporter.startTimeMs).build()
                reporter.executor.execute(
                    com.cloudwebrtc.webrtc.utils.MetricsEventTask(
                        reporter,
                        networkEvent,
                        22,
                    )
                )
            }
            val player = controller as MediaPlayerImpl
            // The seeking flag clears whenever the player state is not 2.
            if (player.playbackState() != 2) {
                reporter.isSeeking = false
            }
            player.verifyApplicationThread()
            val playbackError = player.playbackInfo.playbackError
            // The fatal flag clears as soon as the player has no error. It is set only when an
            // error exists and event 10 is in this batch; otherwise it keeps its old value.
            if (playbackError == null) {
                reporter.hasFatalError = false
            } else if (p1.flags.get(10)) {
                reporter.hasFatalError = true
            }
            val currentState = player.playbackState()
            // While seeking, the state is 5. Otherwise: a fatal error gives 13 and player state 4
            // gives 11. State 2 gives 2 right after 0, 2 or 12, else 7, 10 or 6 by playWhenReady
            // and suppression. State 3 gives 4, 9 or 3. State 1 gives 12 unless nothing was
            // reported yet. Any other state keeps the last reported value.
            var metricsState = 5
            if (!reporter.isSeeking) {
                metricsState = if (reporter.hasFatalError) {
                    13
                } else if (currentState == 4) {
                    11
                } else if (currentState == 2) {
                    val lastState = reporter.reportedState
                    if (lastState != 0 && lastState != 2 && lastState != 12) {
                        if (!player.playWhenReady()) {
                            7
                        } else {
                            player.verifyApplicationThread()
                            if (player.playbackInfo.suppressionReason != 0) {
                                10
                            } else {
                                6
                            }
                        }
                    } else {
                        2
                    }
                } else if (currentState == 3) {
                    if (!player.playWhenReady()) {
                        4
                    } else {
                        player.verifyApplicationThread()
                        if (player.playbackInfo.suppressionReason != 0) {
                            9
                        } else {
                            3
                        }
                    }
                } else if (currentState != 1 || reporter.reportedState == 0) {
                    reporter.reportedState
                } else {
                    12
                }
            }
            // A state event is sent only when the computed state differs from the one last
            // reported, and metricsChanged is set along with it.
            if (reporter.reportedState != metricsState) {
                reporter.reportedState = metricsState
                reporter.metricsChanged = true
                val playbackStateEvent =
                    MetricsEvents.newPlaybackStateEvent().setState(reporter.reportedState).setTimeSinceCreatedMillis(
                        realtimeMs - reporter.startTimeMs
                    ).build()
                reporter.executor.execute(
                    com.cloudwebrtc.webrtc.utils.MetricsEventTask(
                        reporter,
                        playbackStateEvent,
                        25,
                    )
                )
            }
            // Event 1028, under the tracker's lock, finishes the current session and then removes
            // every stored session, telling the listener about those marked created. Unlike events
            // 0 and 11, a missing listener is allowed here.
            if (p1.flags.get(1028)) {
                val sessionTracker = reporter.sessionTracker
                val elapsedTimeEventTime = eventTimes[1028]!!
                synchronized(sessionTracker) {
                    val activeSessionId = sessionTracker.currentSessionId
                    if (activeSessionId != null) {
                        // The current session id must map to a stored session, or !! throws while
                        // the lock is held.
                        val sessionEntry = sessionTracker.sessions[activeSessionId]!!
                        sessionTracker.finishCurrentSession(
                            sessionEntry
                        )
                    }
                    val sessionIterator = sessionTracker.sessions.values.iterator()
                    while (sessionIterator.hasNext()) {
                        val session = sessionIterator.next()
                        sessionIterator.remove()
                        if (session.created) {
                            val listener = sessionTracker.listener
                            if (listener != null) {
                                listener.onSessionFinished(
                                    elapsedTimeEventTime,
                                    session.sessionId
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onComplete(p0: Task<*>) {
        // The completed task goes to deliverResult unchanged, together with the string in target
        // and the TapAndPayCallback in arg.
        TapAndPayProxy.deliverResult(
            this.target as String,
            this.arg as TapAndPayCallback,
            p0
        )
    }

    override fun onDispose() {
        // Clears the channel handler for the string in target on the messenger in arg.
        VideoPlayerPlugin.clearChannelHandler(
            this.arg as BinaryMessenger,
             this.target as String
        )
    }

    override fun invoke(p0: Any?) {
        when (this.kind) {
            // Kind 16 stores a load's format as pending for the metrics reporter; any other kind
            // forwards a selection change to a listener.
            16 -> {
                val event = this.target as TimedEvent
                val track = this.arg as LoadData
                val reporter = p0 as PlaybackMetricsReporter
                val periodId = event.periodId
                // A load whose event has no period id is ignored and leaves every pending slot as
                // it was.
                if (periodId != null) {
                    val format = track.format as TrackFormat
                    val trackSelectionReason = track.selectionReason
                    val sessionTracker = reporter.sessionTracker
                    val currentEventTimeline = event.timeline
                    // The entry keeps the format, the selection reason and the session id found
                    // for this event's timeline and period.
                    val eventWindowSequenceNumber =  sessionTracker.sessionIdFor(currentEventTimeline, periodId)
                    val formatEntry =
                        PendingEntry(
                            format,
                            trackSelectionReason,
                            eventWindowSequenceNumber
                        )
                    val trackType = track.trackType
                    // Track types 0 and 2 both fill the video slot, 1 the audio slot and 3 the
                    // text slot; other types are dropped. A newer entry replaces an older,
                    // unreported one in the same slot.
                    if (trackType == 0 || (trackType == 2)) {
                        reporter.pendingVideoFormat = formatEntry
                    } else if (trackType == 1) {
                        reporter.pendingAudioFormat = formatEntry
                    } else if (trackType == 3) {
                        reporter.pendingTextFormat = formatEntry
                    }
                }
            }
            else -> {
                // Passes the engine's track groups and the selection state from arg to the
                // PlayerListener given as the argument.
                val engineState = this.target as EngineState
                val state =  this.arg as TrackSelectionState
                (p0 as PlayerListener).onSelectionChanged(engineState.trackGroups, state)
            }
        }
    }

    override fun initialize(p0: ResultCompleter): Any? {
        // Each branch either hands the ResultCompleter to work it schedules or stores it, and then
        // returns a label string for that work.
        when (this.kind) {
         4 -> {
             val runtime = this.target as CameraRuntime
             val appContext = this.arg as Context
             val cameraXExecutor = runtime.executor
             // The start time is taken before scheduling, so InitAttempt also gets any time the
             // task waits in the executor queue.
             val initializationStartTimeMs = SystemClock.elapsedRealtime()
             cameraXExecutor.execute(InitAttempt(runtime, appContext, cameraXExecutor, 1, p0, initializationStartTimeMs))
             return "CameraX initInternal"
         }
            6 -> {
                    val request = this.target as SurfaceRequestHandle
                    val completerRef = this.arg as  AtomicReference<Any?>
                    // The completer is only stored here, and whoever reads the reference must
                    // complete it. The label adds the request's hash code, so different requests
                    // get different labels.
                    completerRef.set(p0)
                    return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
            8 -> {
                    val renderer = this.target as Renderer
                    val params = this.arg as ColorRange
                    // Kinds 8 and 10 do the same for their renderer types: a RendererInitTask with
                    // the color range and completer goes to runSafely, with
                    // RejectedGlTaskLogger(6) as the second argument.
                    renderer.runSafely(RendererInitTask(renderer, params, p0), com.cloudwebrtc.webrtc.RejectedGlTaskLogger(6))
                    return "Init GlRenderer"
                }
            10 -> {
                    val renderer = this.target as SurfaceRenderer
                    val params = this.arg as ColorRange
                    renderer.runSafely(RendererInitTask(renderer, params, p0), com.cloudwebrtc.webrtc.RejectedGlTaskLogger(6))
                    return "Init GlRenderer"
            }
            else -> {
                // Kinds 12 and 24 have their own branches; any other kind falls through to focus
                // metering.
                when (this.kind) {
                    12 -> {
                        val provider = this.target as CameraProviderState
                        val runtime = this.arg as CameraRuntime
                        // The chain is built while holding provider.lock. It starts from
                        // NULL_FUTURE, maps through a Mapper around a ConfigFunction for the
                        // runtime, and gets an InitCallback holding the completer; the transform
                        // and the callback both use ExecutorSource.direct().
                        synchronized(provider.lock) {
                            val future = FutureChain.from(ImmediateFuture.NULL_FUTURE)
                            val applyToNextConfigComponent =
                                ConfigFunction(
                                    runtime,
                                    5,
                                )
                            val mapper =
                                Mapper(
                                    applyToNextConfigComponent,
                                    19,
                                )
                            val executor = ExecutorSource.direct()
                            FutureUtils.addCallback(
                                FutureUtils.transform(
                                    future,
                                    mapper,
                                    executor
                                ),
                                InitCallback(
                                    p0,
                                    runtime,
                                    22,
                                )
                                ,
                                ExecutorSource.direct()
                            )
                            return "ProcessCameraProvider-initializeCameraX"
                        }
                    }
                    24 -> {
                        val controller = this.target as ScreenFlashController
                        val animationHandle = this.arg as AtomicReference<Any?>
                        // The flash task is queued on the main-thread executor, and the label
                        // comes back without waiting for it.
                        ExecutorSource.mainThread().execute(
                            TaskRunnable(
                                controller,
                                animationHandle,
                                p0,
                                1,
                            )
                        )
                        return "OnScreenFlashStart"
                    }
                    else -> {
                        val controller = this.target as FocusMeteringControl
                        val meteringAction = this.arg as MeteringAction
                        // Focus and metering work runs on the controller's executor with the
                        // completer and the MeteringAction from arg.
                        controller.executor.execute(
                            TaskRunnable(
                                controller,
                                p0,
                                meteringAction,
                                2,
                            )
                        )
                        return "startFocusAndMetering"
                    }
                }
            }
        }
    }

    /**
     * Used where target is a String. The parameters come in the order kind, arg, target, while the
     * generic constructor takes target, arg, kind, so swapped arguments compile fine when both are
     * untyped but land in the wrong fields.
     */
    constructor(kind: Int, arg: Any?, target: String?) {
        this.kind = kind
        this.arg = arg
        this.target = target
    }

    /**
     * Fixes kind 8, which initialize uses for the GlRenderer init branch with a Renderer target.
     */
    constructor(p0: Renderer, p1: ColorRange) {
        kind = 8
        target = p0
        arg = p1
    }

    /**
     * Fixes kind 10, the same init branch but for a SurfaceRenderer target.
     */
    constructor(p0: SurfaceRenderer, p1: ColorRange) {
        kind = 10
        target = p0
        arg = p1
    }

    /**
     * Generic form used by every other kind; target and arg go into the slots that kind's branch
     * will cast them from.
     */
    constructor(target: Any?, arg: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.arg = arg
    }
}
