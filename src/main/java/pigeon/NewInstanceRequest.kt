package pigeon

/** A new-instance message sent for [instance]. */
class NewInstanceRequest(val instance: Any?)
