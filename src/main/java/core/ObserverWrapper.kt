/*
 * A LiveData Observer at the head of a chain: kind 1 passes each value to an ObserverAdapter,
 * which sets it on an ObserverHolder, and other kinds ignore it.
 */
package core

import adapter.ObserverAdapter
import androidx.lifecycle.Observer

/** An observer that passes each value to [target]; [kind] 1 hands it to an [ObserverAdapter]. */
class ObserverWrapper(val target: Any?, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            1 -> (target as ObserverAdapter).onValue(value)
        }
    }
}
