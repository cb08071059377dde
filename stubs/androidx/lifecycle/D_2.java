// Stand-in for androidx.lifecycle's minified LiveData.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/** Holds a value and tells its observers each time it is set. */
public class D_2<T> {
    private final List<E_2> observers = new ArrayList<>();
    private T value;

    /** The current value, or null before the first set. */
    public T d() {
        return value;
    }

    /** Sets the value and tells every observer. */
    public void e(T value) {
        this.value = value;
        for (E_2 observer : observers) observer.a(value);
    }

    /** Observes forever: the observer is told every later value. */
    public void f(E_2 observer) {
        observers.add(observer);
    }
}
