package core

import androidx.lifecycle.E_2

/** A lifecycle and the [observers] that watch it. */
class Lifecycle {
    val observers = mutableSetOf<E_2>()

    fun addObserver(observer: E_2) = observers.add(observer)

    fun removeObserver(observer: E_2) = observers.remove(observer)
}
