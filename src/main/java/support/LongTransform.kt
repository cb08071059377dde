package support

/** Maps a Long to a value. */
fun interface LongTransform {
    fun transform(value: Long): Any?
}
