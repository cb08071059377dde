// Stand-in for the Unity Ads SDK's com.unity3d.ads.adplayer.AndroidWebViewContainer.
package com.unity3d.ads.adplayer

import android.view.View
import android.view.WindowInsets

/** The ad web-view container; it keeps the insets it is given. */
open class AndroidWebViewContainer {
    var insets: WindowInsets? = null

    companion object {
        @JvmStatic
        fun b(container: AndroidWebViewContainer, view: View, insets: WindowInsets): WindowInsets {
            container.insets = insets
            return insets
        }
    }
}
