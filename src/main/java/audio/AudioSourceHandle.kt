/*
 * Pairs an audio source's executor with a released flag that callers set and read.
 */
package audio

import java.util.concurrent.Executor

/** An audio source whose work runs on its own [executor]; [released] is set once it is released. */
class AudioSourceHandle(val executor: Executor) {
    var released = false
}
