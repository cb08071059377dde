/*
 * Holds the RTSP/1.0 syntax the client relies on: request and response line patterns, the method
 * table that maps names to the integer codes used elsewhere, URI credential handling, and parsers
 * for Session and WWW-Authenticate values. RtspAuth turns a parsed challenge into an Authorization
 * value, either Basic or Digest.
 */
package rtsp

import android.net.Uri
import parser.ParserException
import java.security.MessageDigest
import java.util.Base64
import java.util.regex.Pattern

/** RTSP/1.0 message syntax: line patterns, method codes and header values. */
object RtspMessages {
    const val CRLF = "\r\n"
    /**
     * Group 1 is the status code and group 2 the reason, e.g. "RTSP/1.0 200 OK" gives 200 and OK.
     */
    val RESPONSE_LINE_PATTERN: Pattern = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)")
    /**
     * Group 1 is the method and group 2 the URI; a method must be upper case or underscores.
     */
    val REQUEST_LINE_PATTERN: Pattern = Pattern.compile("([A-Z_]+) (\\S+) RTSP/1\\.0")

    /** Method names by code (2 DESCRIBE, 4 OPTIONS, 5 PAUSE, 6 PLAY, 10 SETUP, ...). */
    private val METHODS = (" ANNOUNCE DESCRIBE GET_PARAMETER OPTIONS PAUSE PLAY PLAY_NOTIFY RECORD REDIRECT SETUP " +
        "SET_PARAMETER TEARDOWN").split(' ')

    /**
     * The table starts with an empty entry from the leading space, so codes run from ANNOUNCE 1 to
     * TEARDOWN 12, and checkMethod's test it > 0 also rejects an empty name. A code outside 0..12
     * throws IndexOutOfBoundsException.
     */
    fun methodName(code: Int) = METHODS[code]

    /** The code of method [name]; IllegalArgumentException for an unknown one. */
    fun checkMethod(name: String) = METHODS.indexOf(name).also { require(it > 0) { "Unknown method $name" } }

    /** The method codes of a Public header. */
    fun parseMethods(header: String?) =
        if (header.isNullOrEmpty()) emptyList() else header.split(',').map { checkMethod(it.trim()) }

    /** The "user:password" credentials in [uri], or null. */
    fun contentBase(uri: Uri) = uri.userInfo?.takeIf { ':' in it }

    /** [uri] without its credentials, as requests name it. */
    fun withoutUserInfo(uri: Uri) = uri.encodedUserInfo?.let { Uri.parse("$uri".replace("$it@", "")) } ?: uri

    /** Parses a WWW-Authenticate challenge. */
    fun parseAuth(header: String) = RtspAuth(
        if (header.startsWith("Digest", true)) 2 else 1,
        Regex("(\\w+)=\"([^\"]*)\"").findAll(header).associate { it.groupValues[1].lowercase() to it.groupValues[2] },
    )

    /** Parses a Session header, "id" or "id;timeout=seconds" (60 s when not given). */
    fun parseSession(header: String): RtspSession {
        // The id runs to the first ';' or whitespace. "abc;timeout=30" gives abc and 30000 ms,
        // "abc" gives 60000, and "abc;foo=1" does not match and throws.
        val match = Regex("([^;\\s]+)(?:;\\s*timeout=(\\d+))?").matchEntire(header.trim())
            ?: throw ParserException.create("Invalid Session header: $header", null)
        // An absent timeout, or one beyond Long's range, makes toLongOrNull return null and so
        // falls back to 60000.
        return RtspSession(match.groupValues[1], match.groupValues[2].toLongOrNull()?.times(1000) ?: 60000)
    }
}

/** An RTSP session id and its timeout. */
class RtspSession(val sessionId: String, val timeoutMs: Long)

/** A server's authentication challenge: [scheme] 2 is Digest, 1 Basic. */
class RtspAuth(val scheme: Int, private val params: Map<String, String>) {
    /** The Authorization value for [method] on [uri] with "user:password" [userInfo] (RFC 2617). */
    fun header(userInfo: String, method: String, uri: Uri): String {
        // Basic is the Base64 of the whole user:password string.
        if (scheme != 2) return "Basic " + Base64.getEncoder().encodeToString(userInfo.toByteArray())
        // The password is everything after the first colon, so it may itself contain colons.
        val user = userInfo.substringBefore(':')
        val realm = params["realm"]
        val nonce = params["nonce"]
        // response = MD5(MD5(user:realm:password):nonce:MD5(method:uri)), each as lowercase hex;
        // no qop or cnonce is used.
        val response = md5("${md5("$user:$realm:${userInfo.substringAfter(':')}")}:$nonce:${md5("$method:$uri")}")
        // opaque is echoed back only when the challenge carried one.
        val opaque = params["opaque"]?.let { ", opaque=\"$it\"" } ?: ""
        return "Digest username=\"$user\", realm=\"$realm\", nonce=\"$nonce\", uri=\"$uri\", " +
            "response=\"$response\"$opaque"
    }

    /**
     * Each byte is formatted as two hex digits, giving 32 characters.
     */
    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
