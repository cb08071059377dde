/*
 * Maps each URI to one loader; putting the same URI again replaces the old loader.
 */
package download

import android.net.Uri
import loader.UriLoader

/** Keeps the loader working on each URI. */
class LoaderTracker {
    val loaders = HashMap<Uri, UriLoader>()
}
