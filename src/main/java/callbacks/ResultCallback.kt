/*
 * A single-method callback that takes an activity's result code and data.
 */
package callbacks

import result.ActivityOutcome

/** Receives the outcome of an activity. */
fun interface ResultCallback {
    fun invoke(outcome: ActivityOutcome)
}
