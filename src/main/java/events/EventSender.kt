/*
 * Logs an event at info level with its values printed, e.g. [1.0, 2.5].
 */
package events

import android.util.Log

/** Sends app events; with no destination named, an event is logged. */
object EventSender {
    fun send(event: String, text: String, values: FloatArray) {
        Log.i("EventSender", "$event $text ${values.contentToString()}")
    }
}
