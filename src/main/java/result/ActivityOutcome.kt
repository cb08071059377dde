package result

/** The result code and data an activity finished with. */
typealias ActivityOutcome = android.app.Instrumentation.ActivityResult
