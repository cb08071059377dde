/*
 * Single-method release that takes a nullable onReleased Runnable.
 */
package core

/** A session shared by several owners, released when the last one leaves. */
fun interface SharedSession {
    fun release(onReleased: Runnable?)
}
