/*
 * Two callbacks: one for a subscribed value and one for the error that ends it.
 */
package core

/** Gets a value once it is ready, or the error that stopped it. */
interface ValueListener {
    fun onSubscribed(value: Any?)

    fun onError(error: Throwable)
}
