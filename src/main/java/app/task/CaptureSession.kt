package app.task

/** A picture being taken, with the [result] its callbacks are delivered through. */
class CaptureSession(val result: CaptureResult)
