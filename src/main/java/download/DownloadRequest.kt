package download

import android.net.Uri

/** A request to download [uri]. */
class DownloadRequest(val uri: Uri)
