/*
 * Splits an RTP-Info value into one map per track and resolves relative track URLs against the
 * request URI. Any malformed part throws ParserException instead of being skipped.
 */
package rtsp

import android.net.Uri
import collect.StringList
import parser.ParserException

/** Parses an RTP-Info header into one map per track: url (resolved), seq, rtptime. */
object RtpInfoParser {
    fun parse(uri: Uri, header: String): StringList {
        val base = RtspMessages.withoutUserInfo(uri).toString().trimEnd('/')
        // Tracks are separated by commas and parameters by semicolons. An empty header still
        // yields one empty entry, so it throws.
        return StringList.copyOf(header.split(',').map { entry ->
            val params = entry.split(';').associate {
                val pair = it.trim().split('=', limit = 2)
                // Each parameter needs an '=' and, except for url, a whole-number value: "seq=45"
                // passes, while "seq=x" and "seq" throw.
                if (pair.size != 2 || (pair[0] != "url" && pair[1].toLongOrNull() == null)) {
                    throw ParserException.create("Malformed RTP-Info: $entry", null)
                }
                // A repeated key keeps its last value.
                pair[0] to pair[1]
            }
            val url = params["url"] ?: throw ParserException.create("RTP-Info without url: $entry", null)
            params + ("url" to if (Uri.parse(url).isAbsolute) url else "$base/$url")
        })
    }
}
