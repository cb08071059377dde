/*
 * One callback, which is handed a provider for the component that has become available.
 */
package deferred

/** Is told when a deferred native component becomes available. */
interface ComponentHandler {
    fun onNativeComponentAvailable(p0: ComponentProvider)
}
