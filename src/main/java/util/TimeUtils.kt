package util

/** Small time and range helpers shared by the media code. */
object TimeUtils {
    /** Marks a time that is not set; it passes through unit conversions unchanged. */
    const val TIME_UNSET = -9223372036854775807L

    fun constrainValue(value: Long, min: Long, max: Long): Long = maxOf(min, minOf(value, max))

    fun toMicros(timeMs: Long): Long = if (timeMs == TIME_UNSET) timeMs else timeMs * 1000
}
