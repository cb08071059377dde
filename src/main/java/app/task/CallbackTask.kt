/*
 * A Runnable that hands one value to a capture's listener by kind. A null listener or another kind
 * does nothing, and a non-Bitmap value for kind 1 throws ClassCastException.
 */
package app.task

import android.graphics.Bitmap

/** Hands [value] to [holder]'s listener; [kind] 1 delivers a post-view bitmap. */
class CallbackTask(val holder: CaptureCallbackHolder, val value: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> holder.listener?.onPostview(value as Bitmap)
        }
    }
}
