package extractor

/** The sample rate (Hz) and length in samples of an audio stream. */
class StreamMetadata(val sampleRate: Int, val totalSamples: Long)
