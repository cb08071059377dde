// Stand-in for a minified logging helper bundled with Glide.
package com.bumptech.glide;

import android.util.Log;

/** Writes log lines. */
public final class c_2 {
    /** Logs the message as an error under the tag. */
    public static void g(String tag, String message) {
        Log.e(tag, message);
    }
}
