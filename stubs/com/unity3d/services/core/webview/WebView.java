// Stand-in for the Unity Ads SDK's com.unity3d.services.core.webview.WebView.
package com.unity3d.services.core.webview;

import android.view.View;
import android.view.WindowInsets;

/** The SDK web view; it keeps the insets it is given. */
public class WebView {
    public WindowInsets insets;

    public static WindowInsets a(WebView webView, View view, WindowInsets insets) {
        webView.insets = insets;
        return insets;
    }
}
