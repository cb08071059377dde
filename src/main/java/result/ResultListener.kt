/*
 * One callback that receives the result, untyped.
 */
package result

/** Is told the result of an activity that was started for one. */
interface ResultListener {
    fun onActivityResult(p0: Any?)
}
