package core

import androidx.lifecycle.LifecycleObserver

/** An observer that is added to a lifecycle. */
interface LiveDataObserver : LifecycleObserver
