// Stand-in for Tink's minified key-derivation request.
package com.google.crypto.tink.internal;

/** The key material that keys are derived from. */
public final class G_2 {
    public final byte[] keyMaterial;

    public G_2(byte[] keyMaterial) {
        this.keyMaterial = keyMaterial;
    }
}
