package app.task

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import camera.ImageFrame
import concurrent.FutureCompleter
import core.*
import image.CapturedImage
import livedata.LiveDataHolder
import media.MediaScanner
import mediator.ObserverHolder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaScannerConnection
import output.SurfaceOutput
import output.SurfaceRequest
import scanner.Callback
import java.io.File
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class TaskRunnableCaptureTest {
    private val queue = ArrayList<Runnable>()
    private val got = ArrayList<Any?>()
    private val listener = object : ValueListener {
        override fun onSubscribed(value: Any?) { got += value }
        override fun onError(error: Throwable) { got += error }
    }
    private val recorder = object : CaptureListener() {
        override fun onCaptured(frame: ImageFrame) { got += frame }
        override fun onPostview(bitmap: Bitmap) { got += bitmap }
    }
    private val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    private val args = mapOf(0 to CapturedImage(), 1 to bitmap, 2 to ImageFrame())

    private fun run(kind: Int, t: Any?, a: Any?) = TaskRunnable(kind, t, a).run()

    private fun capture(l: CaptureListener?, done: Boolean = true) =
        CaptureSession(CaptureResult(CaptureCallbackHolder(queue::add, l)).apply { if (done) pending.set(null) })

    private fun log() = ShadowLog.getLogsForTag("DeferrableSurface").single().msg

    private fun drain() {
        assertEquals(1, queue.size)
        queue.removeAt(0).run()
    }

    @Test
    fun onDiskCaptureScansFile() {
        MediaScanner.context = RuntimeEnvironment.getApplication()
        val s = capture(CaptureListener(File("/a"), Callback { _, _ -> }))
        run(0, s, CapturedImage())
        assertTrue(s.result.closed)
        drain()
        assertEquals(setOf("/a"), ShadowMediaScannerConnection.getSavedPaths())
    }

    @Test
    fun pendingNotDoneThrows() {
        for ((k, a) in args - 1) {
            val s = capture(recorder, false)
            val e = assertThrows(IllegalStateException::class.java) { run(k, s, a) }.message
            assertEquals("onImageCaptured() must be called before onFinalResult()", e)
            assertFalse(s.result.closed)
        }
    }

    @Test
    fun closedCaptureDoesNothing() {
        for ((k, a) in args) run(k, capture(recorder, false).apply { result.finish() }, a)
        assertTrue(queue.isEmpty())
    }

    @Test
    fun inMemoryFrameReachesListener() {
        val s = capture(recorder)
        run(2, s, args[2])
        assertTrue(s.result.closed)
        drain()
        assertEquals(listOf(args[2]), got)
    }

    @Test
    fun noListenerThrows() {
        run(2, capture(null), ImageFrame())
        assertEquals("One and only one callback is allowed.", assertThrows(IllegalStateException::class.java, ::drain).message)
    }

    @Test
    fun postviewBitmapReachesListener() {
        run(1, capture(recorder), bitmap)
        drain()
        assertEquals(listOf(bitmap), got)
    }

    @Test
    fun finishedCaptureLeavesRegistry() {
        val result = capture(null).result
        val registry = CaptureRegistry().apply { activeResults += result }
        run(3, registry, result)
        assertTrue(registry.activeResults.isEmpty())
    }

    @Test
    fun observerAddedThenRemoved() {
        val lifecycle = Lifecycle()
        val observer = object : LiveDataObserver {}
        run(7, ObserverRegistry { lifecycle }, observer)
        assertEquals(setOf(observer), lifecycle.observers)
        run(6, LifecycleOwnerHolder { ObserverRegistry { lifecycle } }, observer)
        assertTrue(lifecycle.observers.isEmpty())
    }

    @Test
    fun sessionReleasedWhenLastOwnerLeaves() {
        val (a, b) = List(2) { LifecycleOwnerHolder { error("$it") } }
        val holder = SessionHolder({ got += it }, a)
        holder.requestRefs += listOf(a, b)
        run(8, holder, a)
        assertTrue(got.isEmpty() && holder.session != null)
        run(8, holder, b)
        assertEquals(listOf(null), got)
        assertTrue(holder.session == null && holder.owner == null)
    }

    @Test
    fun futureValueReachesListener() {
        run(9, ResultFuture(CompletableFuture.completedFuture(5)), listener)
        assertEquals(listOf(5), got)
    }

    @Test
    fun failedOrInterruptedReadReachesOnError() {
        run(9, ResultFuture(CompletableFuture.failedFuture<Any>(Exception())), listener)
        Thread.currentThread().interrupt()
        run(9, ResultFuture(CompletableFuture<Any>()), listener)
        assertTrue(got[0] is ExecutionException && got[1] is InterruptedException)
    }

    @Test
    fun terminationCountedAndLogged() {
        val surface = DeferrableSurface(CompletableFuture.completedFuture(null))
        val count = DeferrableSurface.sActiveSurfaceCount
        val active = count.get() - 1
        run(10, surface, "trace")
        assertEquals(active, count.get())
        assertTrue(log().startsWith("Surface terminated[total_surfaces=${DeferrableSurface.sTotalSurfaceCount}, used_surfaces=$active]"))
    }

    @Test
    fun failedTerminationLogsTraceAndThrows() {
        val surface = DeferrableSurface(CompletableFuture.failedFuture<Any>(Exception()))
        val e = assertThrows(IllegalArgumentException::class.java) { run(10, surface, "trace") }
        assertTrue(e.message!!.contains("[closed: false, use_count: 0]"))
        assertTrue(log().endsWith("Stack Trace:\ntrace"))
    }

    @Test
    fun liveValueReachesCompleterOrListener() {
        val holder = LiveDataHolder(MutableLiveData(ValueHolder(7)))
        val completer = FutureCompleter()
        run(11, holder, completer)
        run(12, mapOf(listener to null).entries.single(), ValueHolder(8))
        run(13, holder, listener)
        assertEquals(7, completer.future.get())
        assertEquals(listOf(8, 7), got)
    }

    @Test
    fun noValueFailsCompleter() {
        val holder = LiveDataHolder(MutableLiveData())
        val completer = FutureCompleter()
        run(11, holder, completer)
        run(13, holder, listener)
        assertTrue(assertThrows(ExecutionException::class.java) { completer.future.get() }.cause is IllegalStateException)
        assertTrue(got.isEmpty())
    }

    @Test
    fun sourceAddedAndFeedsObservedMediator() {
        val holder = ObserverHolder()
        val (idle, fed) = List(2) { MutableLiveData<Any?>() }
        run(14, holder, idle)
        idle.value = 1
        holder.observeForever { got += it }
        run(14, holder, fed)
        fed.value = 2
        val head = holder.sources.head!!
        val tail = head.next!!
        assertTrue(holder.sources.size == 2 && head.key === idle && tail.key === fed && tail === holder.sources.tail && tail.previous === head)
        assertEquals(listOf(2), got)
    }

    @Test
    fun nullSourceThrows() {
        assertEquals("source cannot be null", assertThrows(NullPointerException::class.java) { run(14, ObserverHolder(), null) }.message)
    }

    @Test
    fun sourceAddedWithOtherObserverThrows() {
        val holder = ObserverHolder()
        val source = MutableLiveData<Any?>()
        run(14, holder, source)
        assertThrows(IllegalArgumentException::class.java) { run(14, holder, source) }
        assertEquals(1, holder.sources.size)
    }

    @Test
    fun surfaceMadeForRequestGoesToConsumer() {
        val output = SurfaceOutput(queue::add) { got += it }
        val request = SurfaceRequest()
        run(29, output, request)
        val surface = output.surfaces[request]!!
        assertEquals(listOf(surface), got)
        request.close()
        drain()
        assertTrue(output.surfaces.isEmpty() && !surface.isValid)
    }
}
