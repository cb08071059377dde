package image

/** The outcome of a capture saved to disk. */
class CapturedImage
