/*
 * Keeps listeners and one Surface per request. SurfaceCallback kind 1 removes and releases a
 * request's entry when that request closes.
 */
package output

import android.view.Surface
import java.util.concurrent.Executor

/** Gives requested surfaces to its [consumer], keeping each in [surfaces] by its request. */
class SurfaceOutput(val executor: Executor, val consumer: SurfaceConsumer) {
    val listeners = mutableListOf<SurfaceListener>()
    val surfaces = mutableMapOf<SurfaceRequest, Surface>()
}
