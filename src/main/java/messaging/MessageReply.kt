/*
 * One method that sends an answer, which may be null.
 */
package messaging

/** Sends the answer to a call back over its channel. */
fun interface MessageReply {
    fun send(reply: Any?)
}
