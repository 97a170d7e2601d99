/*
 * Exercises the many behaviours of DelegatingHandler, each chosen by the constructor arguments
 * and, where given, a trailing kind number: codec and track selection checks, GL input formats,
 * capture-session and picture futures, app-info readers, deferred initializers and plain
 * forwarding calls. Futures are checked through failure, which unwraps the ExecutionException
 * cause. Executor hand-offs are checked through Queue, which holds tasks until runAll so a test
 * can observe state before and after the work runs.
 */
package app.media

import analytics.ContextValueReader
import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Looper
import android.util.Size
import android.view.View
import androidx.camera.core.impl.StillCaptureConfig
import androidx.camera.core.impl.SurfaceClosedException
import androidx.camera.core.impl.SessionSurface
import androidx.camera.core.impl.HandOffSink
import androidx.camera.core.impl.HandOffItem
import camera.CameraRuntime
import camera.ColorRange
import camera.FormatInfo
import camera.ManagedSurface
import camera.MeteringAction
import camera.Observer
import camera.SurfaceRequestHandle
import capture.CaptureStage
import capture.PictureTaker
import codec.CodecInfo
import com.google.android.gms.tasks.Tasks
import com.google.common.util.concurrent.ListenableFuture
import com.stripe.android.view.PaymentMethodsAdapter
import completion.PendingFuture
import completion.ResultCompleter
import components.ComponentContext
import components.Creator
import components.TracedProvider
import drm.ListenerDispatcher
import engine.EngineState
import engine.PlayerListener
import graphics.InputFormat
import imaging.Holder
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.Delayed
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playback.TrackFormat
import provider.CameraProviderState
import registry.ComponentLookup
import render.CaptureTask
import render.Renderer
import selection.SelectionParameters
import selection.TextTrackInfo
import selection.TrackSelectionState
import selection.VideoTrackInfo
import session.CaptureSessionBase
import session.FocusMeteringControl
import session.ScreenFlashController
import session.SessionProcessor
import source.SourceEventListener
import surfaces.SurfaceRenderer
import tasks.Mapper
import tracks.FormatGroup
import tracks.LoadData

@RunWith(RobolectricTestRunner::class)
class DelegatingHandlerTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Runs nothing until told: shows that work was handed to the executor, not done in place. */
    private class Queue : Executor {
        val tasks = ArrayList<Runnable>()
        override fun execute(command: Runnable) { tasks += command }
        // Removing from the front runs tasks in the order given, including any queued while
        // running.
        fun runAll() { while (tasks.isNotEmpty()) tasks.removeAt(0).run() }
    }

    /**
     * Returns null when the future succeeds and the failure's cause otherwise; exceptions other
     * than ExecutionException propagate.
     */
    private fun failure(future: ListenableFuture<*>): Throwable? =
        try { future.get(); null } catch (e: ExecutionException) { e.cause }

    @Test
    fun codecScoreNeedsMatchingMimeAndBothSupportChecks() {
        fun score(format: TrackFormat, codec: CodecInfo) = DelegatingHandler(app, format, 0).isSupported(codec)
        val avc = CodecInfo("video/avc", 1920, 1080, 2)
        // With the codec at 1920x1080, a 1280x720 track of the same type scores 1, while a
        // different type or a 3840x2160 track scores 0.
        assertEquals(1, score(TrackFormat("video/avc", 1280, 720), avc))
        assertEquals(0, score(TrackFormat("video/hevc", 1280, 720), avc))
        assertEquals(0, score(TrackFormat("video/avc", 3840, 2160), avc))
        // The alternative MIME type also matches; functional support is checked as well.
        assertEquals(1, score(TrackFormat("audio/eac3-joc", channelCount = 6), CodecInfo("audio/eac3", 0, 0, 8)))
        assertEquals(0, score(TrackFormat("audio/eac3-joc", channelCount = 8), CodecInfo("audio/eac3", 0, 0, 6)))
    }

    @Test
    fun videoTrackInfosFlagTracksWithinTheViewportPixelLimit() {
        val group = FormatGroup(TrackFormat("video/avc", 1280, 720), TrackFormat("video/avc", 1920, 1080),
            TrackFormat("video/avc", 3840, 2160), TrackFormat("video/avc"))
        fun infos(params: SelectionParameters, formats: FormatGroup = group) =
            DelegatingHandler(params, intArrayOf(5, 7), 19).selectTracks(1, formats, intArrayOf(4, 3, 2, 1)).map { it as VideoTrackInfo }
        // Comment example: 1280x720 falls short of 98% of 1920x1080, so the limit is 1920*1080.
        val landscape = infos(SelectionParameters(1920, 1080, false))
        // The track with no size counts as outside the limit whenever the viewport is bounded.
        assertEquals(listOf(true, true, false, false), landscape.map { it.isWithinMaxConstraints })
        // Every info carries selectedGroupIndex 7 and the support value at its own position.
        assertEquals(listOf(7, 7, 7, 7), landscape.map { it.selectedGroupIndex })
        assertEquals(listOf(4, 3, 2, 1), landscape.map { it.support })
        // 1080x1920 is treated as 1920x1080 when the orientation may change, not otherwise.
        assertEquals(listOf(true, true, false, false), infos(SelectionParameters(1080, 1920, true)).map { it.isWithinMaxConstraints })
        assertEquals(listOf(true, false, false, false), infos(SelectionParameters(1080, 1920, false)).map { it.isWithinMaxConstraints })
        // The 2% tolerance: 1900x1068 fills 1920x1080 closely enough to set the limit, 1800x1012 does not.
        val near = FormatGroup(TrackFormat("video/avc", 1800, 1012), TrackFormat("video/avc", 1900, 1068), TrackFormat("video/avc", 1920, 1080))
        assertEquals(listOf(true, true, false), infos(SelectionParameters(1920, 1080, false), near).map { it.isWithinMaxConstraints })
        // An unbounded viewport lets every track through, unknown size included.
        assertEquals(listOf(true, true, true, true), infos(SelectionParameters(Int.MAX_VALUE, 1080, false)).map { it.isWithinMaxConstraints })

        val params = SelectionParameters(1920, 1080, false)
        // Text tracks are not filtered: all four come back, indexed 0 to 3, whatever their
        // support.
        val text = DelegatingHandler(3, params, "en").selectTracks(2, group, intArrayOf(4, 3, 2, 1)).map { it as TextTrackInfo }
        assertEquals(listOf(0, 1, 2, 3), text.map { it.trackIndex })
        assertTrue(text.all { it.rendererIndex == 2 && it.parameters === params && it.selectedAudioLanguage == "en" })
    }

    @Test
    fun glInputFormatIsYuvOnlyFor10BitAndProgramRebuildsOnlyOnChange() {
        val renderer = Renderer(Executor { it.run() })
        // The engine is marked initialized, with the test thread as its GL thread, before any
        // update.
        renderer.engine.initialized.set(true)
        renderer.engine.glThread = Thread.currentThread()
        fun update(bitDepth: Int, prefersYuv: Boolean): Pair<InputFormat, Int> {
            val request = SurfaceRequestHandle(Size(640, 480), SurfaceRequestHandle.DynamicRange(bitDepth))
            DelegatingHandler(renderer, request, 0).updateFormat(FormatInfo(prefersYuv))
            return renderer.engine.inputFormat to renderer.engine.programsBuilt
        }
        // Trace: 10-bit with YUV preferred builds YUV (count 1); the same request reuses it; 8-bit
        // switches to DEFAULT and rebuilds (2); 10-bit without the preference stays DEFAULT, so
        // nothing is rebuilt.
        assertEquals(InputFormat.YUV to 1, update(10, true))
        assertEquals(InputFormat.YUV to 1, update(10, true))
        assertEquals(InputFormat.DEFAULT to 2, update(8, true))
        assertEquals(InputFormat.DEFAULT to 2, update(10, false))
    }

    @Test
    fun surfaceCheckFailsWithoutSurfacesOrOnTheFirstClosedOne() {
        val surfaces = arrayListOf(SessionSurface(), SessionSurface(), SessionSurface())
        val check = DelegatingHandler(CaptureSessionBase(), surfaces, 0)
        assertEquals("Unable to open capture session without surfaces", failure(check.apply(emptyList<Any>()))!!.message)
        // The first null sits at index 1, so the exception carries surfaces[1].
        val closed = failure(check.apply(listOf("s0", null, null))) as SurfaceClosedException
        assertEquals("Surface closed", closed.message)
        assertSame(surfaces[1], closed.surface)
        // With every entry present the list passes through unchanged.
        assertEquals(listOf("s0", "s1", "s2"), check.apply(listOf("s0", "s1", "s2")).get())
    }

    @Test
    fun takePictureUsesDefaultsAndFailsWhenThePipelineIsNotReady() {
        val stage = CaptureStage(CaptureStage.Pipeline(Renderer(Executor { it.run() })))
        val taker = PictureTaker(Mapper(stage, 0))
        fun take(options: Map<String, Any?>) =
            DelegatingHandler(taker, arrayListOf(StillCaptureConfig(StillCaptureConfig.Options(options))), 11).apply(null)
        // Without options the picture uses quality 100 and rotation 0; given options replace both.
        assertEquals(CaptureTask.Picture(100, 0), take(emptyMap()).get())
        assertEquals(CaptureTask.Picture(80, 90), take(mapOf(StillCaptureConfig.OPTION_JPEG_QUALITY to 80, StillCaptureConfig.OPTION_ROTATION to 90)).get())
        // Clearing the active pipeline makes the same call fail instead of returning a picture.
        stage.activePipeline = null
        assertEquals("Failed to take picture: pipeline is not ready.", failure(take(emptyMap()))!!.message)
    }

    @Test
    fun appInfoReadsFormFactorSdkVersionsAndInstaller() {
        val lookup = ComponentLookup(mapOf(Context::class.java to app))
        fun info(kind: Int) = DelegatingHandler("android-platform", ContextValueReader(kind), 0).create(lookup)
        val pm = shadowOf(app.packageManager)
        // Kind 21 reads the form factor, which is empty when no feature is declared.
        assertEquals(AppInfo("android-platform", ""), info(21))
        pm.setSystemFeature("android.hardware.type.automotive", true)
        assertEquals("auto", (info(21) as AppInfo).value)
        // Features stay set between checks, so these steps show precedence: watch over automotive,
        // and television over both.
        pm.setSystemFeature("android.hardware.type.watch", true)
        assertEquals("watch", (info(21) as AppInfo).value)
        pm.setSystemFeature("android.hardware.type.television", true)
        assertEquals("tv", (info(21) as AppInfo).value)

        app.applicationInfo.minSdkVersion = 24
        app.applicationInfo.targetSdkVersion = 34
        // Kinds 20 and 19 read the minimum and target SDK as decimal strings.
        assertEquals("24", (info(20) as AppInfo).value)
        assertEquals("34", (info(19) as AppInfo).value)
        assertEquals("", (info(0) as AppInfo).value)
        app.packageManager.setInstallerPackageName(app.packageName, "store/app x")
        // Kind 0 reads the installer package, empty when none is set, with the slash and space
        // replaced by underscores.
        assertEquals("store_app_x", (info(0) as AppInfo).value)
    }

    @Test
    fun resolversHandWorkToTheirExecutorsAndReturnTheirLabels() {
        val queue = Queue()
        val runtime = CameraRuntime(queue)
        var completer = ResultCompleter()
        // initialize returns its label at once but only queues the work, so the future completes
        // and the context is stored only after runAll.
        assertEquals("CameraX initInternal", DelegatingHandler(runtime, app, 4).initialize(completer))
        assertFalse(completer.future.isDone)
        queue.runAll()
        assertTrue(completer.future.isDone)
        assertSame(app, runtime.context)

        val request = SurfaceRequestHandle(Size(1, 1), SurfaceRequestHandle.DynamicRange(8))
        val slot = AtomicReference<Any?>()
        completer = ResultCompleter()
        // The label embeds the request's hashCode, and the completer is stored in the slot at
        // once, without the queue.
        assertEquals("SurfaceRequest-surface-recreation(" + request.hashCode() + ")",
            DelegatingHandler(request, slot, 6).initialize(completer))
        assertSame(completer, slot.get())

        for (renderer in listOf(Renderer(queue), SurfaceRenderer(queue))) {
            completer = ResultCompleter()
            // The smart cast makes the first branch pick the SurfaceRenderer overload, which sets
            // kind 10; the other branch gets kind 8.
            val handler = if (renderer is SurfaceRenderer) DelegatingHandler(renderer, ColorRange()) else DelegatingHandler(renderer, ColorRange())
            assertEquals(if (renderer is SurfaceRenderer) 10 else 8, handler.kind)
            assertEquals("Init GlRenderer", handler.initialize(completer))
            // Engine initialization also waits for the queue.
            assertFalse(renderer.engine.initialized.get())
            queue.runAll()
            assertTrue(renderer.engine.initialized.get() && completer.future.isDone)
        }

        completer = ResultCompleter()
        assertEquals("ProcessCameraProvider-initializeCameraX",
            DelegatingHandler(CameraProviderState(), runtime, 12).initialize(completer))
        // This one completes without the queue running.
        assertTrue(completer.future.isDone)

        val flash = ScreenFlashController(ScheduledThreadPoolExecutor(1))
        completer = ResultCompleter()
        assertEquals("OnScreenFlashStart", DelegatingHandler(flash, slot, 24).initialize(completer))
        assertFalse(flash.isFlashing)
        // The flash starts only after the main looper is idled, so it was posted there rather than
        // run in place.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(flash.isFlashing)
        assertSame(completer, slot.get())

        val focus = FocusMeteringControl(queue)
        val action = MeteringAction()
        completer = ResultCompleter()
        assertEquals("startFocusAndMetering", DelegatingHandler(focus, action, 0).initialize(completer))
        queue.runAll()
        // The future yields the same MeteringAction that was passed in.
        assertSame(action, completer.future.get())
    }

    @Test
    fun forwardersCallWhatTheyNameWithTheirArguments() {
        val calls = ArrayList<Any?>()
        val data = LoadData(2, null, 0)
        DelegatingHandler(ListenerDispatcher(3, "p1"), data, 0).accept(object : SourceEventListener {
            override fun onMediaLoadData(windowIndex: Int, periodId: Any?, loadData: LoadData) { calls.add(listOf(windowIndex, periodId, loadData)) }
        })
        // The window index and period come from the dispatcher, and the load data from the
        // handler.
        assertEquals(listOf(listOf(3, "p1", data)), calls)

        val sink = HandOffSink { calls += it }
        val observer = Observer()
        val holder = Holder()
        DelegatingHandler(observer, sink, 5).handOff(object : HandOffItem {})
        DelegatingHandler(holder, sink, 1).handOff(object : HandOffItem {})
        // Each hand-off delivers the handler's first argument to the sink; drop(1) skips the entry
        // recorded by the previous check.
        assertEquals(listOf(observer, holder), calls.drop(1))

        val row = PaymentMethodsAdapter.ViewHolder.PaymentMethodViewHolder("pm_1")
        val view = View(app)
        val adapter = PaymentMethodsAdapter { h, v -> calls.add(listOf(h, v)) }
        // bindView returns true after passing the row and the view to the adapter's callback.
        assertTrue(DelegatingHandler(adapter, row, 0).bindView(view))
        assertEquals(listOf(row, view), calls.last())

        // A successful task reaches the callback as the tag, its result and a null error.
        DelegatingHandler(0, payments.TapAndPayCallback { tag, result, error -> calls.add(listOf(tag, result, error)) }, "tag")
            .onComplete(Tasks.forResult("token"))
        assertEquals(listOf("tag", "token", null), calls.last())

        val messenger = BinaryMessenger()
        messenger.setHandler("videoEvents7", MethodChannel.MethodCallHandler { _, result -> result.success(null) })
        // After onDispose the channel's handler no longer answers, so a listen call comes back as
        // notImplemented once the main looper runs.
        DelegatingHandler(0, messenger, "videoEvents7").onDispose()
        messenger.send("videoEvents7", "listen", null) { calls += it.kind }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("notImplemented", calls.last())

        val request = SurfaceRequestHandle(Size(640, 480), SurfaceRequestHandle.DynamicRange(8))
        val entry = preview.TextureHolder.TextureEntry(SurfaceTexture(0))
        // With the holder's second argument null no surface is provided; with any value the
        // request gets one.
        DelegatingHandler(preview.TextureHolder(null, null, entry), Executor { it.run() }, 0).provideSurface(request)
        assertNull(request.surface)
        DelegatingHandler(preview.TextureHolder(null, Any(), entry), Executor { it.run() }, 0).provideSurface(request)
        assertNotNull(request.surface)

        val context = object : ComponentContext {}
        val factory = object : Creator { override fun create(p0: ComponentContext): Any? = listOf("made", p0) }
        // The traced provider calls the wrapped factory with the same context and returns its
        // result.
        assertEquals(listOf("made", context), DelegatingHandler(1, TracedProvider(factory), "section").create(context))

        val processor = SessionProcessor()
        val surface = ManagedSurface()
        // Kind 23 returns a finished future, with the processor stopped and released and the
        // surface closed.
        assertTrue(DelegatingHandler(processor, surface, 23).apply(null).isDone)
        assertTrue(processor.isStopped && surface.isClosed && processor.isReleased)

        val scheduler = ScheduledThreadPoolExecutor(1)
        val pending = PendingFuture()
        val flashTimeout = DelegatingHandler(ScreenFlashController(scheduler), pending, 25).apply(null)
        // One task is scheduled with a delay of about 3000 ms; the 500 ms tolerance covers the
        // time passed before the check.
        assertEquals(3000.0, (scheduler.queue.single() as Delayed).getDelay(TimeUnit.MILLISECONDS).toDouble(), 500.0)
        assertFalse(flashTimeout.isDone)
        // The returned future waits on the pending one and completes when it is set.
        pending.set(null)
        assertTrue(flashTimeout.isDone)
        // shutdownNow drops the scheduled timeout so that no thread is left running.
        scheduler.shutdownNow()

        val state = TrackSelectionState()
        // The listener gets the engine state's groups together with the selection state passed to
        // the handler.
        DelegatingHandler(EngineState("groups"), state, 0).invoke(object : PlayerListener {
            override fun onSelectionChanged(trackGroups: Any?, state: TrackSelectionState) { calls.add(listOf(trackGroups, state)) }
        })
        assertEquals(listOf("groups", state), calls.last())
    }
}
