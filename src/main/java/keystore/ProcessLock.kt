/*
 * acquire only records the calling thread; mutual exclusion comes from synchronizing on lock.
 * holder is volatile, so other threads read its latest value.
 */
package keystore

/** A lock one thread holds at a time: a caller synchronizes on [lock], then calls [acquire]. */
class ProcessLock {
    val lock = Any()

    /** The thread that acquired the lock last. */
    @Volatile
    var holder: Thread? = null
        private set

    fun acquire() {
        holder = Thread.currentThread()
    }
}
