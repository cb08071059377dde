/*
 * Keeps observers in a set, so adding one twice leaves a single entry. add and remove return
 * whether the set changed.
 */
package core

import androidx.lifecycle.LifecycleObserver

/** A lifecycle and the [observers] that watch it. */
class Lifecycle {
    val observers = mutableSetOf<LifecycleObserver>()

    fun addObserver(observer: LifecycleObserver) = observers.add(observer)

    fun removeObserver(observer: LifecycleObserver) = observers.remove(observer)
}
