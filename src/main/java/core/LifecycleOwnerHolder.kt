/*
 * Single-method source of the registry whose lifecycle a use's observers join.
 */
package core

/** Names the owner whose lifecycle a use is bound to. */
fun interface LifecycleOwnerHolder {
    fun owner(): ObserverRegistry
}
