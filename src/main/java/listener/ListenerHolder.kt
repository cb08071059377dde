package listener

/** Holds the [listener] that lists are dispatched to. */
class ListenerHolder(val listener: ListListener)
