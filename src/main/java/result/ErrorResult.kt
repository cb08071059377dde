package result

/** A failed result, carrying the error's [message]. */
class ErrorResult(val message: String?)
