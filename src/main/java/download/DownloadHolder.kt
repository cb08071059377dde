package download

/** Gives access to the app's download [manager]. */
class DownloadHolder(val manager: DownloadManager)
