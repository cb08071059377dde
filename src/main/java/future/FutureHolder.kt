/*
 * Only the first complete takes effect, because CompletableFuture ignores later values.
 */
package future

import java.util.concurrent.CompletableFuture

/** Holds a [future] that a caller waits on until [complete] gives it a value. */
class FutureHolder {
    val future = CompletableFuture<Any?>()

    fun complete(value: Any?) {
        future.complete(value)
    }
}
