/*
 * A MutableLiveData that also owns its source list. observerCount is 1 whenever any observer is
 * active and 0 otherwise, never an actual count.
 */
package mediator

import androidx.lifecycle.MutableLiveData
import collection.ObserverList

/** A LiveData fed by [sources]; [observerCount] is above 0 while it has active observers. */
class ObserverHolder : MutableLiveData<Any?>() {
    val sources = ObserverList()
    val observerCount get() = if (hasActiveObservers()) 1 else 0
}
