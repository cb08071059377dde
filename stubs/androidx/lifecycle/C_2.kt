// Stand-in for androidx.lifecycle's MediatorLiveData.Source, which the library keeps private.
package androidx.lifecycle

/** A mediator's source: observes source [a] and forwards each value to observer [b]. */
class C_2<V>(val a: LiveData<V>, val b: Observer<in V>) : Observer<Any?> {
    /**
     * Forwards every value, unlike the library's Source, which skips an unchanged version.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) = b.onChanged(value as V)
}
