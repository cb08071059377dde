package text

/** String helpers. */
object Strings {
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}
