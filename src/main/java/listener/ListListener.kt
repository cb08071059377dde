/*
 * One method that receives a whole list at once.
 */
package listener

/** Gets a list of items dispatched to it. */
fun interface ListListener {
    fun dispatch(items: List<Any?>)
}
