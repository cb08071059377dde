/*
 * The first read blocks on get; a failure propagates, and the next read tries again.
 */
package core

import java.util.concurrent.Future

/** A future's result; reading [delegate]'s value waits for it and throws its failure. */
class ResultFuture(future: Future<*>) {
    val delegate = lazy { future.get() }
}
