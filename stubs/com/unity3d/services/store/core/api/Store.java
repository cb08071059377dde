// Stand-in for the Unity Ads SDK's com.unity3d.services.store.core.api.Store.
package com.unity3d.services.store.core.api;

import android.util.Log;

/** The store API: logs the result it gets and never reports a purchase. */
public final class Store {
    public static void a(Integer code, String message) {
        Log.i("Store", code + " " + message);
    }
}
