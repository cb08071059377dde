package mediator

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import collection.ObserverList

/** A LiveData fed by [sources]; counts its observers in [observerCount]. */
class ObserverHolder : MutableLiveData<Any?>() {
    val sources = ObserverList()
    var observerCount = 0
        private set

    override fun observeForever(observer: Observer<in Any?>) {
        observerCount++
        super.observeForever(observer)
    }
}
