package task

/** A piece of work that a caller hands in to be run. */
fun interface RunnableTask {
    fun run()
}
