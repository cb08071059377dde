/*
 * One method that hands over the surface to draw into.
 */
package output

import android.view.Surface

/** Draws into the surface it is given. */
fun interface SurfaceConsumer {
    fun setSurface(surface: Surface)
}
