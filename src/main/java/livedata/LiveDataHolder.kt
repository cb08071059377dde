package livedata

import androidx.lifecycle.D_2
import core.ValueHolder

/** Holds the [liveData] whose current value is read. */
class LiveDataHolder(val liveData: D_2<ValueHolder>)
