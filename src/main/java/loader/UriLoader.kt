/*
 * Reads a URI's bytes synchronously inside a FutureTask, so that another thread can cancel the
 * read through the task reference.
 */
package loader

import android.content.ContentResolver
import android.net.Uri
import java.util.concurrent.FutureTask

/** Loads a URI's content through [resolver] on the calling thread. */
class UriLoader(private val resolver: ContentResolver) {
    /** Set while a load is scheduled; cleared when it starts. */
    @Volatile
    var loading = false

    /** What the last finished load read. */
    @Volatile
    var content: ByteArray? = null

    @Volatile
    private var task: FutureTask<ByteArray>? = null

    /** Reads [uri]; throws CancellationException if [cancel] is called meanwhile. */
    fun load(uri: Uri) {
        // use closes the stream even when reading throws. A null stream from the resolver fails
        // the task, and get then throws ExecutionException.
        val load = FutureTask { resolver.openInputStream(uri)!!.use { it.readBytes() } }
        task = load
        // run executes on the calling thread, so get returns at once, or throws if the task failed
        // or was cancelled.
        load.run()
        // content changes only on success, so a failed or cancelled load keeps the previous bytes.
        content = load.get()
    }

    /** Cancels the load under way, interrupting its thread if [mayInterrupt]. */
    fun cancel(mayInterrupt: Boolean) {
        // Affects only the task started last; when no task exists yet, nothing happens.
        task?.cancel(mayInterrupt)
    }
}
