/*
 * Gives read access to a HeaderBuilder's values: get normalizes the name, then returns the last
 * value stored under it.
 */
package rtsp

import header.HeaderBuilder
import java.util.Locale

/** The headers of one RTSP message; names match without regard to case. */
class RtspHeaders(val multimap: HeaderBuilder) {
    /** The last value of header [name], or null. */
    fun get(name: String) = multimap.valuesOf(normalize(name)).lastOrNull()

    companion object {
        // Known names match case-insensitively, so "cseq" gives CSeq. Other names are lowercased
        // with Locale.US, so "Content-Length" gives content-length whatever the device locale.
        private val NAMES = ("Accept Authorization CSeq Location Public Range RTP-Info Session Transport User-Agent " +
            "WWW-Authenticate").split(' ')

        /** The standard spelling of a known header name; other names in lower case. */
        fun normalize(name: String) = NAMES.firstOrNull { it.equals(name, true) } ?: name.lowercase(Locale.US)
    }
}
