/*
 * Logs through ErrorReporter with the subject "type instance", built from the type name and the
 * instance's string form.
 */
package pigeon

import reporting.ErrorReporter

/** Reports a new instance whose message could not reach its channel. */
object ConnectionFailures {
    fun report(type: String, instance: Any?, error: Throwable) = ErrorReporter.report(error, "$type $instance")
}
