package app.task

import android.net.Uri
import android.os.Looper
import collect.ImmutableMapFactory
import collect.StringList
import handler.RtspClientHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rtsp.RtspClient
import rtsp.RtspSink
import util.TimeUtils
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaskRunnableRtspTest {
    private val out = ByteArrayOutputStream()
    private val events = ArrayList<Any?>()
    private val errors = ArrayList<String>()
    private val sink = object : RtspSink {
        override fun onPlay(startUs: Long, rtpInfo: StringList) {
            events.add(listOf(startUs, rtpInfo.toList()))
        }

        override fun onSessionDescription(description: Map<String, List<String>>) {
            events += description
        }

        override fun onReady() {
            events += "ready"
        }
    }
    private val client = RtspClient(out, Uri.parse("rtsp://user:pass@host/s"), "ua", sink) { message, error ->
        errors += "${error?.javaClass?.simpleName} $message"
    }
    private val handle = RtspClientHandle(0, client, null, false)

    /** Sends request [method] with headers given as name, value pairs; returns its CSeq. */
    private fun request(method: Int, vararg headers: String): Int {
        val sender = client.sender
        val extra = ImmutableMapFactory.create(headers.size / 2, arrayOf<Any>(*headers), null)
        sender.send(sender.createRequest(method, client.sessionId, extra, client.contentUri))
        return sender.nextCSeq - 1
    }

    private fun receive(vararg lines: String) = TaskRunnable(24, handle, StringList.copyOf(lines.asList())).run()

    private fun reply(status: String, cseq: Int, vararg headers: String) =
        receive("RTSP/1.0 $status", "CSeq: $cseq", *headers, "", "")

    private fun describe(uri: String, cseq: Int) =
        "DESCRIBE $uri RTSP/1.0\r\nCSeq: $cseq\r\nUser-Agent: ua\r\nAccept: application/sdp\r\n\r\n"

    /** What the client wrote since the last call. */
    private fun written() = out.toString().also { out.reset() }

    @Test
    fun optionsLeadsToDescribeWhoseDescriptionReachesTheSink() {
        val options = request(4)
        written()
        reply("200 OK", 9, "Public: DESCRIBE")
        assertEquals("", written())
        reply("200 OK", options, "public: OPTIONS, DESCRIBE, SETUP")
        assertEquals(describe("rtsp://host/s", 1), written())
        assertEquals(setOf(1), client.pendingRequests.keys)
        reply("200 OK", options)
        assertEquals("", written())
        receive("RTSP/1.0 200 OK", "CSeq: 1", "Content-Type: application/sdp", "", "v=0", "s=Demo")
        assertTrue(events.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(mapOf("v" to listOf("0"), "s" to listOf("Demo"))), events)
        reply("200 OK", request(4), "Public: OPTIONS, PLAY")
        assertEquals(listOf("null DESCRIBE not supported."), errors)
    }

    @Test
    fun setupPlaysAndKeepsAliveAndPauseTellsTheSink() {
        val transport = "Transport: RTP/AVP;unicast"
        reply("200 OK", request(10, "Transport", "RTP/AVP;unicast"), "Session: abc;timeout=30", transport)
        assertEquals(1, client.state)
        assertEquals("abc", client.sessionId)
        assertEquals(30000L, client.sessionTimeoutMs)
        val play = "PLAY rtsp://host/s RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: ua\r\nSession: abc\r\nRange: npt=0.0-\r\n\r\n"
        assertTrue(written().endsWith("unicast\r\n\r\n$play"))
        reply("200 OK", 1, "Range: npt=10.5-", "RTP-Info: url=track1;seq=45;rtptime=100")
        assertEquals(2, client.state)
        val track = mapOf("url" to "rtsp://host/s/track1", "seq" to "45", "rtptime" to "100")
        assertEquals(listOf(listOf(10500000L, listOf(track))), events)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(14))
        assertEquals("", written())
        looper.idleFor(Duration.ofSeconds(1))
        assertTrue(written().startsWith("OPTIONS rtsp://host/s RTSP/1.0\r\nCSeq: 2\r\nUser-Agent: ua\r\nSession: abc"))
        reply("200 OK", 2, "Public: OPTIONS")
        looper.idleFor(Duration.ofSeconds(15))
        assertTrue(written().startsWith("OPTIONS rtsp://host/s RTSP/1.0\r\nCSeq: 3\r\n"))
        events.clear()
        reply("200 OK", request(6), "RTP-Info: url=track1;seq=x")
        reply("200 OK", request(5))
        assertEquals(listOf(listOf(TimeUtils.TIME_UNSET, emptyList<Any>()), "ready"), events)
        reply("200 OK", request(10, "Transport", "RTP/AVP/TCP"), "Session: xyz", "Transport: RTP/AVP/TCP")
        assertEquals(60000L, client.sessionTimeoutMs)
        assertTrue(errors.isEmpty())
    }

    @Test
    fun redirectsMoveTheContentAndResendDescribe() {
        client.state = 1
        reply("302 Moved Temporarily", request(2), "Location: rtsp://other/t")
        assertEquals(0, client.state)
        assertEquals(Uri.parse("rtsp://other/t"), client.contentUri)
        assertEquals("user:pass", client.contentBase)
        assertTrue(written().endsWith(describe("rtsp://other/t", 1)))
        client.state = -1
        reply("301 Moved Permanently", request(2), "Location: rtsp://u2:p2@third/t")
        assertEquals(-1, client.state)
        assertEquals("u2:p2", client.contentBase)
        assertTrue(written().endsWith(describe("rtsp://third/t", 3)))
        reply("301 Moved Permanently", request(2))
        assertEquals(listOf("null Redirection without new location."), errors)
    }

    @Test
    fun unauthorizedIsRetriedOnceWithCredentials() {
        val basic = "WWW-Authenticate: Basic realm=\"r\""
        client.contentBase = null
        reply("401 Unauthorized", request(2), basic)
        client.contentBase = "user:pass"
        val describe = request(2)
        written()
        reply("401 Unauthorized", describe, basic, "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\"")
        val digest = "Digest username=\"user\", realm=\"r\", nonce=\"n\", uri=\"rtsp://host/s\", " +
            "response=\"35da191193b912813db3fdce5f67c260\""
        val retry = "DESCRIBE rtsp://host/s RTSP/1.0\r\nCSeq: 2\r\nUser-Agent: ua\r\nAuthorization: $digest\r\n\r\n"
        assertEquals(retry, written())
        reply("401 Unauthorized", 2, basic)
        client.authRetried = false
        reply("401 Unauthorized", request(2), basic)
        assertTrue(written().endsWith("CSeq: 4\r\nUser-Agent: ua\r\nAuthorization: Basic dXNlcjpwYXNz\r\n\r\n"))
        client.authRetried = false
        reply("401 Unauthorized", request(2))
        val missing = "RtspError parser.ParserException: Missing WWW-Authenticate header in a 401 response."
        assertEquals(listOf("RtspError DESCRIBE 401", "RtspError DESCRIBE 401", missing), errors)
    }

    @Test
    fun errorRepliesAreReported() {
        reply("461 Unsupported Transport", request(10, "Transport", "RTP/AVP;unicast"))
        reply("461 Unsupported Transport", request(10, "Transport", "RTP/AVP/TCP;interleaved=0-1"))
        reply("461 Unsupported Transport", request(6))
        reply("404 Not Found", request(2))
        reply("200 OK", request(10, "Transport", "RTP/AVP/TCP"), "Session: abc")
        val parse = "RtspError parser.ParserException: Missing mandatory session or transport header"
        val transport = listOf("UnsupportedTransportException SETUP 461", "RtspError SETUP 461", "RtspError PLAY 461")
        assertEquals(transport + listOf("RtspError DESCRIBE 404", parse), errors)
        assertEquals(0, client.state)
    }

    @Test
    fun serverRequestIsAnsweredWith405() {
        client.sessionId = "abc"
        client.sender.nextCSeq = 3
        receive("GET_PARAMETER rtsp://host/s RTSP/1.0", "cseq: 7", "", "")
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nCSeq: 7\r\nUser-Agent: ua\r\nSession: abc\r\n\r\n", written())
        assertEquals(8, client.sender.nextCSeq)
        receive("OPTIONS * RTSP/1.0", "CSeq: 2", "", "")
        assertEquals(8, client.sender.nextCSeq)
    }
}
