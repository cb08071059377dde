package runnables

import audio.AudioSourceHandle
import concurrent.FutureCompleter

/** A Runnable that runs the task chosen by [kind] on [target] and [argument]. */
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                // Releases the audio source, then tells the waiting caller.
                (target as AudioSourceHandle).released = true
                (argument as FutureCompleter).set(null)
            }
        }
    }
}
