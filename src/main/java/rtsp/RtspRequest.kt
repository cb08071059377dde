package rtsp

import android.net.Uri
import collect.ImmutableMap

/** A sent RTSP request; [extra] are the headers it was created with, kept for a retry. */
class RtspRequest(val uri: Uri, val methodCode: Int, val headers: RtspHeaders, val extra: ImmutableMap)
