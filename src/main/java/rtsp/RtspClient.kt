/*
 * Drives an RTSP/1.0 client session. The inner Sender builds each request with a fresh CSeq, the
 * session id and, once auth is set, an Authorization header. It then writes the request through
 * MessageChannel and files it in pendingRequests by CSeq, so the reply can be matched. state moves
 * from -1 to 0 when a SETUP is sent, and onSetupSucceeded then sends PLAY. Requests name
 * contentUri without its credentials, while contentBase keeps them for authentication.
 */
package rtsp

import android.net.Uri
import collect.ImmutableMap
import collect.ImmutableMapFactory
import collect.RtspResponseWriter
import collect.StringList
import header.HeaderBuilder
import rtspbase.RtspError
import util.TimeUtils
import java.io.OutputStream

/** An RTSP/1.0 client session with a server it talks to over [connection]. */
class RtspClient(
    connection: OutputStream,
    var contentUri: Uri,
    val userAgent: String,
    val sink: RtspSink,
    val errorReporter: RtspErrorListener,
) {
    val responseOutput = MessageChannel(connection)
    val sender = Sender()
    /**
     * Keyed by CSeq; a request sent under a CSeq already present replaces the earlier entry.
     */
    val pendingRequests = HashMap<Int, RtspRequest>()

    /** The credentials ("user:password") from the content URI. */
    var contentBase = RtspMessages.contentBase(contentUri)
    /**
     * Until auth is assigned, requests go out without Authorization; createRequest checks
     * isInitialized rather than reading it.
     */
    lateinit var auth: RtspAuth
    var authRetried = false

    /** -1 before SETUP, 0 set up sent, 1 ready, 2 playing. */
    var state = -1
    var sessionId: String? = null
    /**
     * 60 s, the same default that parseSession uses when a Session header gives no timeout.
     */
    var sessionTimeoutMs = 60000L
    var seekPosition = TimeUtils.TIME_UNSET
    var keepAlive: KeepAliveTask? = null

    /** Carries the session on after SETUP: plays from the seek position, or the start. */
    fun onSetupSucceeded() {
        // seekPosition 2500 gives the Range npt=2.5-, and TIME_UNSET gives npt=0.0-, which plays
        // from the start.
        val startMs = if (seekPosition == TimeUtils.TIME_UNSET) 0 else seekPosition
        val range = ImmutableMapFactory.create(1, arrayOf("Range", "npt=${startMs / 1000.0}-"), null)
        // Method 6 is PLAY.
        sender.send(sender.createRequest(6, sessionId, range, contentUri))
    }

    /** Creates and sends requests; [nextCSeq] is the next CSeq. */
    inner class Sender {
        var nextCSeq = 0
        val client get() = this@RtspClient
        private var lastRequest: RtspRequest? = null

        fun createRequest(method: Int, sessionId: String?, headers: ImmutableMap, uri: Uri): RtspRequest {
            val bare = RtspMessages.withoutUserInfo(uri)
            // CSeq is post-incremented, so the first request gets CSeq 0 and the next gets 1.
            val builder = HeaderBuilder(nextCSeq++, userAgent, sessionId)
            if (this@RtspClient::auth.isInitialized) {
                // contentBase!! throws if the URI has no user:password. The digest covers the URI
                // without credentials.
                builder.add("Authorization", auth.header(contentBase!!, RtspMessages.methodName(method), bare))
            }
            // Caller headers come after CSeq, User-Agent, Session and Authorization; a name
            // already present gets a second value.
            for (name in headers.keys) builder.add(name as String, headers[name] as String)
            return RtspRequest(bare, method, RtspHeaders(builder), headers)
        }

        /** Writes [request] and keeps it until its reply arrives. */
        fun send(request: RtspRequest) {
            val headers = request.headers.multimap
            // CSeq is always present, because the HeaderBuilder constructor adds it.
            pendingRequests[request.headers.get("CSeq")!!.toInt()] = request
            lastRequest = request
            // Method 10 is SETUP.
            if (request.methodCode == 10) state = 0
            val writer = RtspResponseWriter(8)
            writer.line("${RtspMessages.methodName(request.methodCode)} ${request.uri} RTSP/1.0")
            for (name in headers.map.keys) for (value in headers.valuesOf(name as String)) writer.line("$name: $value")
            // The two empty lines make the joined text end in CRLF CRLF, e.g. "...Session: a" CRLF
            // CRLF, which is the blank line that ends the headers. Without both of them, no blank
            // line would close the header section.
            writer.line("")
            writer.line("")
            responseOutput.send(writer.build())
        }

        /** Sends the last request again, now with an Authorization header. */
        fun retryWithAuth() = lastRequest!!.let { send(createRequest(it.methodCode, sessionId, it.extra, it.uri)) }
    }

    companion object {
        /**
         * A null message is reported as an empty string.
         */
        fun reportError(client: RtspClient, error: RtspError) =
            client.errorReporter.report(error.message.orEmpty(), error)
    }
}

/** Writes messages to the server, their lines joined by CRLF. */
class MessageChannel(private val out: OutputStream) {
    fun send(lines: StringList) {
        // Kotlin's toByteArray encodes UTF-8, and flush pushes each message out at once.
        out.write(lines.joinToString(RtspMessages.CRLF).toByteArray())
        out.flush()
    }
}

/** Receives what the session yields; handed in by the player. */
interface RtspSink {
    fun onPlay(startUs: Long, rtpInfo: StringList)

    fun onSessionDescription(description: Map<String, List<String>>)

    fun onReady()
}

/** Receives the session's errors; handed in by the player. */
fun interface RtspErrorListener {
    fun report(message: String, cause: Throwable?)
}
