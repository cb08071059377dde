/*
 * Logs through ErrorReporter with the subject "type instance", the same format that
 * ConnectionFailures uses.
 */
package pigeon

import reporting.ErrorReporter

/** Reports a new instance that the other side failed to create. */
object CreationFailures {
    fun report(error: Throwable, type: String, instance: Any?) = ErrorReporter.report(error, "$type $instance")
}
