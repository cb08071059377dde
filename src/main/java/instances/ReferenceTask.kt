package instances

/** The request to drop the strong reference to the instance with [identifier]. */
class ReferenceTask(val identifier: Long)
