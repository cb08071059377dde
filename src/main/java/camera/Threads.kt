/*
 * Guards camera calls: checkState throws IllegalStateException with the given message when the
 * condition is false, and checkMainThread applies it to the main looper's thread.
 */
package camera

import android.os.Looper

/** Checks that camera calls run on the main thread and in the right state. */
object Threads {
    fun checkMainThread() = checkState("Not in application's main thread", Looper.getMainLooper().isCurrentThread)

    fun checkState(message: String, condition: Boolean) = check(condition) { message }
}
