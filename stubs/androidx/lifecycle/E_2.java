// Stand-in for androidx.lifecycle's minified Observer interface.
package androidx.lifecycle;

/** Told each new value of the LiveData it observes. */
public interface E_2 {
    void a(Object value);
}
