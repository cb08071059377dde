package core

/** A live value's current [item]. */
class ValueHolder(val item: Any?)
