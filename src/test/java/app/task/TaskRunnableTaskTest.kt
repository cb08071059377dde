package app.task

import android.media.ImageWriter
import android.net.Uri
import com.google.crypto.tink.internal.G_2
import concurrent.FutureCompleter
import core.SyncRunner
import download.DownloadHolder
import download.DownloadManager
import download.DownloadRequest
import future.FutureHolder
import imagewriter.ImageWriterListener
import keystore.KeyStoreHolder
import keystore.ProcessLock
import kotlin.jvm.internal.Ref
import listener.ListenerHolder
import loader.UriLoader
import output.SurfaceListener
import output.SurfaceOutput
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import result.ErrorResult
import task.RunnableTask
import java.io.*
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTaskTest {
    private fun run(kind: Int, t: Any?, a: Any?) = TaskRunnable(kind, t, a).run()

    @Test
    fun taskThenLatchEvenOnThrow() {
        val latch = CountDownLatch(2)
        var ran = false
        run(15, RunnableTask { ran = true }, latch)
        assertTrue(ran && latch.count == 1L)
        assertThrows(IllegalStateException::class.java) { run(15, RunnableTask { error("x") }, latch) }
        assertEquals(0, latch.count)
    }

    @Test
    fun loadAndCancel() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val file = File.createTempFile("load", ".txt").apply { writeText("hi") }
        val loader = UriLoader(resolver).apply { loading = true }
        run(17, loader, Uri.fromFile(file))
        assertFalse(loader.loading)
        assertEquals("hi", String(loader.content!!))
        // This stream never yields data, so the load stays under way.
        val uri = Uri.parse("content://app.test/slow")
        shadowOf(resolver).registerInputStream(uri, PipedInputStream(PipedOutputStream()))
        val manager = DownloadManager()
        manager.tracker.loaders[uri] = loader
        var failure: Throwable? = null
        val t = Thread { failure = runCatching { run(17, loader, uri) }.exceptionOrNull() }.apply { start() }
        while (t.isAlive && t.state != Thread.State.TIMED_WAITING) Thread.yield()
        run(16, DownloadHolder(DownloadManager(manager)), DownloadRequest(uri))
        t.join(5000)
        assertTrue(failure is CancellationException)
    }

    @Test
    fun completeThenCancel() {
        val completer = FutureCompleter()
        val future = CompletableFuture<Any?>()
        var resolvedFirst = false
        future.whenComplete { _, _ -> resolvedFirst = completer.future.getNow(1) == null }
        run(18, completer, future)
        assertTrue(future.isCancelled && resolvedFirst)
    }

    @Test
    fun prepareThenRunUnderLock() {
        val lock = ProcessLock()
        val steps = ArrayList<Any>()
        val task = TaskRunnable(15, RunnableTask { steps += Thread.holdsLock(lock.lock) && lock.holder == Thread.currentThread() }, CountDownLatch(1))
        run(19, SyncRunner({ steps += "prepared" }, lock), task)
        assertEquals(listOf("prepared", true), steps)
    }

    @Test
    fun deriveAndAssignKey() {
        val context = "app".toByteArray()
        val holder = KeyStoreHolder(context)
        val request = G_2(ByteArray(32))
        run(20, holder, request)
        val key = holder.futureAssignedKey.future.get() as ByteArray
        assertArrayEquals(key, holder.createDerivedKey(request, context, 0))
        assertFalse(key.contentEquals(holder.createDerivedKey(request, context, 1)))
    }

    @Test
    fun listeners() {
        val writer = Shadow.newInstanceOf(ImageWriter::class.java)
        var released: ImageWriter? = null
        run(21, ImageWriterListener { released = it }, writer)
        assertSame(writer, released)
        val items = arrayListOf<Any?>("a")
        var got: List<Any?>? = null
        run(27, ListenerHolder { got = it }, items)
        assertSame(items, got)
        val output = SurfaceOutput({ it.run() }, {})
        val listener = SurfaceListener {}
        run(28, output, listener)
        assertEquals(listOf(listener), output.listeners)
    }

    @Test
    fun eventAndStoreLogged() {
        run(22, "queried", "OK")
        assertEquals("queried OK []", ShadowLog.getLogsForTag("EventSender").single().msg)
        run(23, 3, "failed")
        assertEquals("3 failed", ShadowLog.getLogsForTag("Store").single().msg)
    }

    @Test
    fun completeWithValueOrError() {
        val holder = FutureHolder()
        run(25, holder, Ref.ObjectRef<String>().apply { element = "v" })
        assertEquals("v", holder.future.get())
        val failed = FutureHolder()
        run(26, failed, IllegalStateException("boom"))
        assertEquals("boom", (failed.future.get() as ErrorResult).message)
    }
}
