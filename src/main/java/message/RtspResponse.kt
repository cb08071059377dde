package message

import rtsp.RtspHeaders

/** An RTSP response: status code, headers and body. */
class RtspResponse(val code: Int, val headers: RtspHeaders, val body: String)
