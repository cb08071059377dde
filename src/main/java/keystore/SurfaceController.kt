/*
 * One method, run before any work that needs the surface.
 */
package keystore

/** Gets a surface ready before work that needs it runs. */
fun interface SurfaceController {
    fun prepare()
}
