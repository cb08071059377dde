/*
 * One method, called when the surface closes.
 */
package output

/** Told when a surface is to be closed. */
fun interface SurfaceListener {
    fun onClose()
}
