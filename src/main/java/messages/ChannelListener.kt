/*
 * One method that receives a call's arguments and the reply to answer through.
 */
package messages

import messaging.MessageReply

/** Answers a call that arrives over a channel through [MessageReply]. */
interface ChannelListener {
    fun onMethodCall(p0: Any?, p1: MessageReply)
}
