package rtspbase

import java.io.IOException

/** An RTSP request that failed: an error status or a reply that could not be parsed. */
open class RtspError : IOException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
