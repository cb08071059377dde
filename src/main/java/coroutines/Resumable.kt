package coroutines

/** A suspended caller that resumes with the value it waits for. */
typealias Resumable = kotlin.coroutines.Continuation<Any?>
