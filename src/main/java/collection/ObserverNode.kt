/*
 * A doubly linked node whose key and value are fixed; its links are set by whoever edits the list.
 */
package collection

/** A node of an [ObserverList]: the [value] kept for [key], linked to its neighbours. */
class ObserverNode(val key: Any, val value: Any) {
    var next: ObserverNode? = null
    var previous: ObserverNode? = null
}
