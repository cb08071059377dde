/*
 * find follows next links from head, comparing keys with equals, and returns null for an empty
 * list or an absent key. head, tail and size are kept up to date by callers.
 */
package collection

/** A linked list of [ObserverNode]s from [head] to [tail], holding [size] nodes. */
class ObserverList {
    var head: ObserverNode? = null
    var tail: ObserverNode? = null
    var size = 0

    fun find(key: Any): ObserverNode? {
        var node = head
        while (node != null && node.key != key) node = node.next
        return node
    }
}
