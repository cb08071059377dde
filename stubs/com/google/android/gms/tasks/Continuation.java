// Stand-in for Play services' com.google.android.gms.tasks.Continuation.
package com.google.android.gms.tasks;

/** Makes the next result from a finished task. */
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
