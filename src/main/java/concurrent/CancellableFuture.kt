/*
 * Names a Future of any result type, for code that only waits on it or cancels it.
 */
package concurrent

typealias CancellableFuture = java.util.concurrent.Future<*>
