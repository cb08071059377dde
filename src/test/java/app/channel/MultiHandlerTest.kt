package app.channel

import android.app.Instrumentation.ActivityResult
import android.util.*
import android.view.*
import audio.AudioSourceHandle
import callbacks.ResultCallback
import com.google.android.gms.tasks.*
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.services.core.webview.WebView
import concurrent.FutureCompleter
import crash.NativeComponentProxy
import extractor.StreamMetadata
import input.ResponseHandler
import instances.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog
import pigeon.*
import reporting.ErrorReporter
import support.LongTransform
import work.TaskFactory
import java.util.concurrent.*
import kotlin.coroutines.*

/** Runs each MultiHandler job as its host calls it. */
@RunWith(RobolectricTestRunner::class)
class MultiHandlerTest {
    private val registry = InstanceRegistry()
    private val replies = mutableListOf<Any?>()
    private val types = ((18..26) + 28 + 0).zip(("AspectRatioStrategy Camera Camera2CameraControl Camera2CameraInfo " +
        "CameraCharacteristics CameraCharacteristicsKey CameraControl CameraInfo CameraIntegerRange " +
        "CameraPermissionsError CameraSelector").split(" "))

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    private fun keyReply(reply: Any?): Boolean? {
        var handled: Boolean? = null
        MultiHandler(MultiHandler(ResponseHandler { handled = it }, 0), 13).handleMessage(reply)
        return handled
    }

    private fun newInstance(k: Int, reply: Any?) = MultiHandler(
        if (k in listOf(18, 19, 24, 26)) NewInstanceCallback("i$k") else NewInstanceRequest("i$k"), k
    ).handleMessage(reply)

    private fun addRange(vararg args: Long) =
        MultiHandler(RangeProxyApi(ProxyRegistrar(registry)), 0).onMethodCall(args.toList(), replies::add)

    @Test
    fun releasesAudioSource() {
        val handle = AudioSourceHandle { Thread(it).start() }
        val completer = FutureCompleter()
        assertEquals("AudioSource-release", MultiHandler(handle, 0).attachCompleter(completer))
        assertNull(completer.future.get(5, TimeUnit.SECONDS))
        assertTrue(handle.released)
    }

    @Test
    fun continuesByKind() {
        val done = Tasks.forResult<Any?>(1)
        val latch = CountDownLatch(1)
        assertNull(MultiHandler(latch, 4).then(done))
        assertEquals(0, latch.count)
        val next = Tasks.forResult(2)
        assertSame(next, MultiHandler(TaskFactory { next }, 8).then(done))
        var ran = false
        val task = MultiHandler(Runnable { ran = true }, 0).then(done) as Task<*>
        assertTrue(ran && task.isComplete)
        assertNull(task.result)
    }

    @Test
    fun resumesCaller() {
        var got: Any? = null
        suspend { suspendCoroutine<Any?> { MultiHandler(it, 0).onSuccess("id") } }
            .startCoroutine(Continuation(EmptyCoroutineContext) { got = it.getOrThrow() })
        assertEquals("id", got)
    }

    @Test
    fun passesActivityOutcome() {
        val outcome = ActivityResult(7, null)
        var got: Any? = null
        MultiHandler(ResultCallback { got = it }, 0).onActivityResult(outcome)
        assertSame(outcome, got)
    }

    @Test
    fun clampsFrameIndex() {
        val h = MultiHandler(StreamMetadata(44100, 30000), 0)
        assertEquals(listOf(22050L, 29999L, 0L), listOf(500000L, 1000000L, -1000L).map(h::toFrameIndex))
    }

    @Test
    fun mapsLong() {
        assertEquals("7!", MultiHandler(LongTransform { "$it!" }, 0).apply(7L))
    }

    @Test
    fun storesNativeComponent() {
        val proxy = NativeComponentProxy()
        val component = NativeComponentProxy()
        val h = MultiHandler(proxy, 0)
        h.onNativeComponentAvailable { component }
        assertSame(component, proxy.availableComponent.get())
        assertTrue(logs("FirebaseCrashlytics").isEmpty())
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.DEBUG)
        h.onNativeComponentAvailable { component }
        assertEquals(1, logs("FirebaseCrashlytics").size)
    }

    @Test
    fun givesInsets() {
        val view = View(RuntimeEnvironment.getApplication())
        val insets = WindowInsets.Builder().build()
        val container = AndroidWebViewContainer()
        val webView = WebView()
        assertSame(insets, MultiHandler(container, 5).onApplyInsets(view, insets))
        assertSame(insets, MultiHandler(webView, 0).onApplyInsets(view, insets))
        assertSame(insets, container.insets)
        assertSame(insets, webView.insets)
    }

    @Test
    fun registersById() {
        val api = ProxyApi(ProxyRegistrar(registry))
        MultiHandler(api, 17).onMethodCall(listOf(3L), replies::add)
        addRange(4, 1, 5)
        assertSame(api, (registry.get(3) as ProxyInstance).api)
        assertEquals(Range(1, 5), registry.get(4))
        assertEquals(listOf(listOf(null), listOf(null)), replies)
    }

    @Test
    fun badRangeRepliesError() {
        addRange(4, 5, 1)
        val (name, _, cause) = replies.single() as List<*>
        assertEquals("IllegalArgumentException", name)
        assertTrue((cause as String).startsWith("Cause: null, Stacktrace: java.lang.Illegal"))
        assertNull(registry.get(4))
    }

    @Test
    fun keyEventHandled() {
        assertEquals(true, keyReply(JSONObject("{\"handled\":true}")))
    }

    @Test
    fun keyEventMalformed() {
        val bad = listOf(null, JSONObject(), JSONObject("{\"handled\":\"x\"}"))
        assertEquals(listOf(false, false, false), bad.map(::keyReply))
        assertEquals(2, logs("KeyEventChannel").size)
    }

    @Test
    fun removeReferenceFailure() {
        val remove = MultiHandler(ReferenceTask(7), 16)
        remove.handleMessage(listOf(null))
        remove.handleMessage(listOf("denied", "gone", null))
        assertEquals(listOf("Channel error: denied: gone"), logs(ErrorReporter.TAG))
        assertTrue(logs("PigeonProxyApiRegistrar").single().endsWith("identifier: 7"))
    }

    @Test
    fun removeReferenceUnreachable() {
        MultiHandler(ReferenceTask(7), 16).handleMessage(null)
        assertTrue(logs(ErrorReporter.TAG).single().startsWith("Channel error: channel-error"))
        assertEquals(1, logs("PigeonProxyApiRegistrar").size)
    }

    @Test
    fun newFailure() {
        types.forEach { (k) ->
            newInstance(k, listOf(null))
            newInstance(k, listOf("bad", "no", null))
        }
        assertEquals(types.map { (k, t) -> "$t i$k: bad: no" }, logs(ErrorReporter.TAG))
    }

    @Test
    fun newUnreachable() {
        types.forEach { newInstance(it.first, null) }
        val error = "channel-error: Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax"
        assertEquals(types.map { (k, t) -> "$t i$k: $error.$t.pigeon_newInstance'." }, logs(ErrorReporter.TAG))
    }
}
