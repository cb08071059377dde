package mediator

import androidx.lifecycle.D_2
import androidx.lifecycle.E_2
import collection.ObserverList

/** A LiveData fed by [sources]; counts its observers in [observerCount]. */
class ObserverHolder : D_2<Any?>() {
    val sources = ObserverList()
    var observerCount = 0
        private set

    override fun f(observer: E_2) {
        observerCount++
        super.f(observer)
    }
}
