/*
 * One callback that receives a channel reply, which may be null.
 */
package messages

/** Receives the reply to a message sent over a channel. */
interface ChannelCallback {
    fun handleMessage(jSONObject: Any?)
}
