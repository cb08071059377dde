/*
 * Single-method hook that receives the completer to finish later and returns an object of the
 * implementer's choice.
 */
package concurrent

/** Starts the work that will complete a future, given that future's completer. */
interface FutureResolver {
    fun attachCompleter(completer: FutureCompleter): Any
}
