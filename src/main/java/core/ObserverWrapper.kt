package core

import adapter.ObserverAdapter
import androidx.lifecycle.E_2

/** An observer that passes each value to [target]; [kind] 1 hands it to an [ObserverAdapter]. */
class ObserverWrapper(val target: Any?, val kind: Int) : E_2 {
    override fun a(value: Any?) {
        when (kind) {
            1 -> (target as ObserverAdapter).onValue(value)
        }
    }
}
