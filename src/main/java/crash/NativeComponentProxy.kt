/*
 * availableComponent starts null and can be set atomically from any thread once the component is
 * ready.
 */
package crash

import java.util.concurrent.atomic.AtomicReference

/** Stands for the crash reporter's native component until the real one is [availableComponent]. */
class NativeComponentProxy {
    val availableComponent = AtomicReference<NativeComponentProxy>()
}
