/*
 * Each manager owns a fresh LoaderTracker, and delegate defaults to null.
 */
package download

/** Manages downloads; [tracker] keeps its loaders, [delegate] is the manager it hands work to. */
class DownloadManager(val delegate: DownloadManager? = null) {
    val tracker = LoaderTracker()
}
