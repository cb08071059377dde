/*
 * Builds the header multimap for one RTSP message. Names pass through RtspHeaders.normalize before
 * they are stored, values stack per name in the order added, and map snapshots the current names
 * into an ImmutableMap that RtspClient.send walks to write header lines.
 */
package header

import collect.ImmutableMap
import rtsp.RtspHeaders

/** A multimap of RTSP header values by normalized name, kept in order as they are added. */
class HeaderBuilder(capacity: Int) {
    private val values = LinkedHashMap<String, MutableList<String>>(capacity)
    val map get() = ImmutableMap(values)

    /** Starts a request's or response's headers with its CSeq, User-Agent and Session once known. */
    constructor(cseq: Int, userAgent: String, sessionId: String?) : this(4) {
        add("CSeq", "$cseq")
        add("User-Agent", userAgent)
        if (sessionId != null) add("Session", sessionId)
    }

    fun add(name: String, value: String) {
        // A repeated name appends rather than replaces: two Session adds give [a, b].
        values.getOrPut(RtspHeaders.normalize(name)) { ArrayList() }.add(value)
    }

    /** Adds "Name: value" lines. */
    fun addAll(lines: List<Any?>) {
        for (line in lines) {
            val text = line as String
            add(text.substringBefore(':').trim(), text.substringAfter(':').trim())
        }
    }

    /**
     * Looks the name up as given, without normalizing it, so callers must pass the normalized
     * form, as RtspHeaders.get does.
     */
    fun valuesOf(name: String): List<String> = values[name] ?: emptyList()
}
