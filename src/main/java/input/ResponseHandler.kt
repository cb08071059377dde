/*
 * One callback that carries whether the event was handled.
 */
package input

/** Is told whether the other side handled an event. */
fun interface ResponseHandler {
    fun onResponse(handled: Boolean)
}
