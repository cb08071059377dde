package rtsp

import parser.ParserException

/** Parses an SDP body into its session description: the values of each field type, in order. */
object RtspTimestamp {
    fun parse(body: String): Map<String, List<String>> = body.lines().filter { it.isNotEmpty() }.groupBy({
        if (it.length < 2 || it[1] != '=') throw ParserException.create("Malformed SDP line: $it", null)
        it.substring(0, 1)
    }, { it.substring(2) })
}
