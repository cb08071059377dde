/*
 * A single-method supplier whose get may return null.
 */
package deferred

/** Gives the component once it is available. */
fun interface ComponentProvider {
    fun get(): Any?
}
