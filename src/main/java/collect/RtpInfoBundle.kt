/*
 * One shared empty list, for a reply that carries no RTP-Info entries.
 */
package collect

/** The RTP-Info entries of a PLAY reply. */
object RtpInfoBundle {
    val EMPTY = StringList(emptyList())
}
