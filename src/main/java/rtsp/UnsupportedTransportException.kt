package rtsp

import rtspbase.RtspError

/** The server refused a SETUP's UDP transport (461). */
class UnsupportedTransportException(message: String) : RtspError(message)
