/*
 * Tracks one capture: pending's future is completed with the image, and closed can only become
 * true, through finish, and never goes back.
 */
package app.task

import concurrent.FutureCompleter

/** One capture's result: [pending] completes once the image is captured; [finish] closes it. */
class CaptureResult(val callbacks: CaptureCallbackHolder) {
    val pending = FutureCompleter()
    var closed = false
        private set

    fun finish() {
        closed = true
    }
}
