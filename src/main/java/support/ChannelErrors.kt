package support

import pigeon.ChannelException

/** Makes the errors a message channel reports. */
object ChannelErrors {
    /** The error for a failure on [channel]; [name] is what the channel is called there. */
    fun create(channel: String, name: String, code: String, message: String, details: Any?) =
        ChannelException(code, message, details)
}
