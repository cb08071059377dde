// Stand-in for a minified Kotlin runtime class.
package kotlin.jvm.internal;

/** Carries one value, {@code a}. */
public final class F_2 {
    public final Object a;

    public F_2(Object a) {
        this.a = a;
    }
}
