/*
 * Copies the given map into a LinkedHashMap at construction, so later puts on the source map do
 * not show here. keys keeps the source's iteration order.
 */
package collect

/** An immutable map that keeps its keys in insertion order. */
class ImmutableMap(entries: Map<*, *>) {
    private val entries = LinkedHashMap<Any?, Any?>(entries)
    val keys = StringList.copyOf(entries.keys)

    operator fun get(key: Any?) = entries[key]
}
