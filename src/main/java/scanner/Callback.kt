package scanner

import android.media.MediaScannerConnection

/** Told when the media scanner has scanned a file. */
fun interface Callback : MediaScannerConnection.OnScanCompletedListener
