/*
 * Maps ids to objects: adding an id again replaces its object, and get returns null for an unknown
 * id.
 */
package instances

/** Keeps objects under the identifiers the other side of a channel knows them by. */
class InstanceRegistry {
    private val instances = HashMap<Long, Any>()

    fun add(identifier: Long, instance: Any) {
        instances[identifier] = instance
    }

    fun get(identifier: Long): Any? = instances[identifier]
}
