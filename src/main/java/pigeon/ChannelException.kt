package pigeon

/** An error sent over a channel, with its [code], [errorMessage] and [details]. */
class ChannelException(val code: String, val errorMessage: String, val details: Any?) : Exception(errorMessage)
