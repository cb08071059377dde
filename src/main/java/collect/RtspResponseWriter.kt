/*
 * Gathers lines in order. build copies them, so a later line call does not change a list already
 * built.
 */
package collect

/** Collects the lines of an RTSP message into a [StringList]. */
class RtspResponseWriter(capacity: Int) {
    private val lines = ArrayList<Any?>(capacity)

    fun line(text: String) {
        lines.add(text)
    }

    fun build() = StringList.copyOf(lines)
}
