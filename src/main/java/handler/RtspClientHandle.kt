/*
 * Moves RTSP client work onto the main thread: post copies this handle's client into another
 * handle and queues that handle on a main-looper Handler, where run acts by kind. Only kind 14
 * does anything in run, passing the parsed description to the client's sink. notifyReady instead
 * calls the sink on the caller's thread.
 */
package handler

import android.os.Handler
import android.os.Looper
import rtsp.RtspClient

/**
 * A client's work on the main thread, chosen by [kind]: the handle a client's messages come with
 * ([target] is the client), or kind 14, which gives a parsed session description ([argument]) to
 * the client's sink.
 */
class RtspClientHandle(private val kind: Int, target: Any?, private val argument: Any?, flag: Boolean) : Runnable {
    /**
     * A target that is not an RtspClient leaves client null, and the client!! calls then throw
     * NullPointerException.
     */
    var client = target as? RtspClient
    private val handler = Handler(Looper.getMainLooper())

    /** Runs [handle] for this client on the main thread. */
    fun post(handle: RtspClientHandle) {
        handle.client = client
        handler.post(handle)
    }

    fun notifyReady() = client!!.sink.onReady()

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (kind == 14) client!!.sink.onSessionDescription(argument as Map<String, List<String>>)
    }
}
