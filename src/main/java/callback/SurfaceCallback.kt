/*
 * Removes a surface from an output's map and releases it when its request closes.
 * SurfaceRequest.close runs onClose on its executor, and a request already removed is skipped.
 */
package callback

import output.SurfaceListener
import output.SurfaceOutput
import output.SurfaceRequest

/** Acts on an output's surface; [kind] 1 forgets and releases the surface made for the request. */
class SurfaceCallback(val kind: Int, val target: Any?, val argument: Any?) : SurfaceListener {
    override fun onClose() {
        when (kind) {
            1 -> (target as SurfaceOutput).surfaces.remove(argument as SurfaceRequest)?.release()
        }
    }
}
