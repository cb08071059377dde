/*
 * Passes one file path to MediaScannerConnection with no MIME type. Calling scanFile before
 * context is set throws UninitializedPropertyAccessException.
 */
package media

import android.content.Context
import android.media.MediaScannerConnection
import scanner.Callback

/** Hands saved files to Android's media scanner; the app sets [context] once at start. */
object MediaScanner {
    lateinit var context: Context

    fun scanFile(path: String, callback: Callback) = MediaScannerConnection.scanFile(context, arrayOf(path), null, callback)
}
