package livedata

import androidx.lifecycle.LiveData
import core.ValueHolder

/** Holds the [liveData] whose current value is read. */
class LiveDataHolder(val liveData: LiveData<ValueHolder>)
