/*
 * check throws IllegalArgumentException on false and checkState throws IllegalStateException, both
 * with Kotlin's default message.
 */
package assertions

/** Argument and state checks. */
object Assertions {
    fun check(condition: Boolean) = require(condition)

    fun checkState(condition: Boolean) = kotlin.check(condition)
}
