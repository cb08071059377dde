/*
 * Groups a shared session with its owners and a lock that callers hold while changing them.
 */
package core

/** The shared [session], its [owner] and the owners ([requestRefs]) still using it. */
class SessionHolder(var session: SharedSession?, var owner: LifecycleOwnerHolder?) {
    val lock = Any()
    val requestRefs = mutableSetOf<LifecycleOwnerHolder>()
}
