/*
 * One callback, naming the writer that released an image.
 */
package imagewriter

import android.media.ImageWriter

/** Told when an image writer has released an image. */
fun interface ImageWriterListener {
    fun onImageReleased(writer: ImageWriter)
}
