/*
 * Logs channel errors at error level under one tag.
 */
package reporting

import android.util.Log
import pigeon.ChannelException

/** Logs the errors of the message channels. */
object ErrorReporter {
    const val TAG = "ErrorReporter"

    /** Logs [error]'s code and message, after [subject], what failed. */
    fun report(error: Throwable, subject: String = "Channel error") {
        // Errors that are not ChannelExceptions print null for the code, e.g. "Channel error:
        // null: timeout".
        Log.e(TAG, "$subject: ${(error as? ChannelException)?.code}: ${error.message}")
    }
}
