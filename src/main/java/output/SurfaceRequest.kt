/*
 * createSurface stores the executor and listener and returns a new Surface over a fresh
 * SurfaceTexture; close later runs the listener's onClose on that executor.
 */
package output

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.concurrent.Executor

/** A request for a surface; [close] tells its listener, on the executor given with it. */
class SurfaceRequest {
    private lateinit var executor: Executor
    private lateinit var listener: SurfaceListener

    fun createSurface(executor: Executor, listener: SurfaceListener): Surface {
        this.executor = executor
        this.listener = listener
        return Surface(SurfaceTexture(0))
    }

    /**
     * Calling close before createSurface throws UninitializedPropertyAccessException, and a second
     * createSurface replaces the stored pair.
     */
    fun close() = executor.execute(listener::onClose)
}
