/*
 * One method that takes microseconds and returns a frame index.
 */
package extractor

/** Turns a time in microseconds into a frame index. */
interface TimestampConverter {
    fun toFrameIndex(j: Long): Long
}
