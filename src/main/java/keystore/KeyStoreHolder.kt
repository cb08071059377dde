/*
 * Derives keys by HMAC-SHA256 and holds the key that is assigned. createDerivedKey depends only on
 * the key material, the request bytes and the index, while callers complete futureAssignedKey
 * through its completer.
 */
package keystore

import com.google.crypto.tink.internal.G_2
import concurrent.FutureCompleter
import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Holds the derivation request for keys and the key assigned once derived. */
class KeyStoreHolder(val keyDerivationRequest: ByteArray) {
    /** Completed with the assigned key (a ByteArray); read or wait on its future. */
    val futureAssignedKey = FutureCompleter()

    /** HMAC-SHA256 keyed by [request]'s key material over [derivationRequest] and [index]. */
    fun createDerivedKey(request: G_2, derivationRequest: ByteArray, index: Int): ByteArray {
        // Uses a new Mac on each call, so concurrent calls share no MAC state.
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(request.keyMaterial, "HmacSHA256"))
        mac.update(derivationRequest)
        // The index is appended as 4 big-endian bytes, so 1 becomes 00 00 00 01. The result is 32
        // bytes.
        return mac.doFinal(ByteBuffer.allocate(4).putInt(index).array())
    }
}
