// Stand-in for the Unity Ads SDK's com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource.
package com.unity3d.ads.core.data.datasource

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Hands the app-set id to the caller waiting for it. */
open class AndroidAppSetIdDataSource {
    companion object {
        @JvmStatic
        fun a(caller: Continuation<Any?>, result: Any?) = caller.resume(result)
    }
}
