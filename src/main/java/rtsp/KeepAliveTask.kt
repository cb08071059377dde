/*
 * Sends OPTIONS (method 4) with no extra headers, using the client's current session id and
 * content URI. It then requeues itself on the main-looper Handler, so it repeats for as long as it
 * stays queued there.
 */
package rtsp

import android.os.Handler
import android.os.Looper
import collect.ImmutableMapFactory

/** Keeps a playing session alive: sends OPTIONS every [delayMs] on the main looper. */
class KeepAliveTask(private val client: RtspClient, private val delayMs: Long) : Runnable {
    var started = false
    val handler = Handler(Looper.getMainLooper())

    override fun run() {
        val sender = client.sender
        val headers = ImmutableMapFactory.create(0, arrayOf(), null)
        sender.send(sender.createRequest(4, client.sessionId, headers, client.contentUri))
        // Rescheduling after the send makes the gap between sends delayMs plus the time the send
        // took.
        handler.postDelayed(this, delayMs)
    }
}
