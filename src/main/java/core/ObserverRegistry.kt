/*
 * Single-method source of the Lifecycle that observers are added to.
 */
package core

/** Owns the lifecycle that observers are registered with. */
fun interface ObserverRegistry {
    fun observable(): Lifecycle
}
