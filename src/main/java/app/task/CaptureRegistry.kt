/*
 * A set of CaptureResults compared by identity, since CaptureResult does not override equals.
 */
package app.task

/** The captures still in progress. */
class CaptureRegistry {
    val activeResults = mutableSetOf<CaptureResult>()
}
