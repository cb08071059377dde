package pigeon

/** Waits for the reply to a new-instance message sent for [instance]. */
class NewInstanceCallback(val instance: Any?)
