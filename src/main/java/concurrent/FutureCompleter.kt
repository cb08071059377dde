/*
 * set and setException each complete the future only once; a later call returns false and leaves
 * the first outcome in place.
 */
package concurrent

import java.util.concurrent.CompletableFuture

/** Completes [future], which a caller can wait on, with a value or a failure. */
class FutureCompleter {
    val future = CompletableFuture<Any?>()

    fun set(value: Any?) = future.complete(value)

    fun setException(error: Throwable) = future.completeExceptionally(error)
}
