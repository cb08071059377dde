package rtsp

import parser.ParserException
import util.TimeUtils

/** The npt Range of a PLAY reply; [start] in ms. */
class RtspRange(val start: Long) {
    companion object {
        val EMPTY = RtspRange(TimeUtils.TIME_UNSET)

        /** Parses "npt=10.5-", "npt=now-" or "npt=1-20". */
        fun parse(value: String): RtspRange {
            val match = Regex("npt=(now|\\d+(?:\\.\\d+)?)-(\\d+(?:\\.\\d+)?)?").matchEntire(value.trim())
            val start = match?.groupValues?.get(1) ?: throw ParserException.create("Invalid Range: $value", null)
            return RtspRange(if (start == "now") 0 else (start.toDouble() * 1000).toLong())
        }
    }
}
