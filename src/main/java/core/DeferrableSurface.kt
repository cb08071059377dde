/*
 * Counts surfaces process-wide: each construction raises both the active and total counters in the
 * companion, and onTerminated logs those counts with a message and this surface. lock, closed and
 * useCount are left for callers to guard and update.
 */
package core

import android.util.Log
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/** A surface whose users count up and down; [terminationFuture] completes once it is done with. */
class DeferrableSurface(val terminationFuture: Future<*>) {
    val lock = Any()
    var closed = false
    var useCount = 0

    init {
        // The counters are static atomics, shared by all instances and threads.
        sActiveSurfaceCount.incrementAndGet()
        sTotalSurfaceCount.incrementAndGet()
    }

    fun onTerminated(active: Int, total: Int, message: String) {
        Log.d("DeferrableSurface", "$message[total_surfaces=$total, used_surfaces=$active]($this)")
    }

    companion object {
        val sActiveSurfaceCount = AtomicInteger()
        val sTotalSurfaceCount = AtomicInteger()
    }
}
