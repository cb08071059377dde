/*
 * Base listener whose callbacks are empty, so a subclass overrides only the events it needs. file
 * and completionListener default to null when a capture is not written to disk.
 */
package app.task

import android.graphics.Bitmap
import camera.ImageFrame
import java.io.File
import scanner.Callback

/** Gets a capture's frame or post-view bitmap; an on-disk capture names its [file] and scan callback. */
open class CaptureListener(val file: File? = null, val completionListener: Callback? = null) {
    open fun onCaptured(frame: ImageFrame) {}

    open fun onPostview(bitmap: Bitmap) {}
}
