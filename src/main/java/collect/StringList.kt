/*
 * A read-only List that delegates to another list. copyOf snapshots the items, while the
 * constructor wraps the given list as it is.
 */
package collect

/** An immutable list: the lines of an RTSP message and the lists parsed from them. */
class StringList(items: List<Any?>) : List<Any?> by items {
    fun unmodifiableIterator(): Iterator<Any?> = iterator()

    companion object {
        fun copyOf(items: Iterable<*>) = StringList(items.toList())
    }
}
