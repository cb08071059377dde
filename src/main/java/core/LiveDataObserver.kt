package core

import androidx.lifecycle.E_2

/** An observer of live values that is also added to a lifecycle. */
fun interface LiveDataObserver : E_2
