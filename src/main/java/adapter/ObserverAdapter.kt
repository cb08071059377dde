/*
 * Forwards each value to target by kind: kind 1 sets it as an ObserverHolder's LiveData value, and
 * other kinds drop it.
 */
package adapter

import mediator.ObserverHolder

/** Takes a value on for [target]; [kind] 1 sets it on an [ObserverHolder]. */
class ObserverAdapter(val target: Any?, val kind: Int) {
    fun onValue(value: Any?) {
        when (kind) {
            1 -> (target as ObserverHolder).value = value
        }
    }
}
