/*
 * Extends IOException, so parse failures travel with I/O errors; create simply calls the
 * constructor.
 */
package parser

import java.io.IOException

/** A received message that could not be parsed. */
class ParserException(message: String?, cause: Throwable?) : IOException(message, cause) {
    companion object {
        fun create(message: String?, cause: Throwable?) = ParserException(message, cause)
    }
}
