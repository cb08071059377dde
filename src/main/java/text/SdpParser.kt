package text

/** Joins the lines of an RTSP message body back into its text, [separator] between lines. */
class SdpParser(private val separator: String, kind: Int) {
    fun parse(lines: List<Any?>) = lines.joinToString(separator)
}
