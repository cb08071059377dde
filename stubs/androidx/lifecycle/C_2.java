// Stand-in for androidx.lifecycle's minified MediatorLiveData.Source.
package androidx.lifecycle;

/** A mediator's source: observes source a and forwards each value to observer b. */
public class C_2<V> implements E_2 {
    public final D_2<V> a;
    public final E_2 b;

    public C_2(D_2<V> a, E_2 b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void a(Object value) {
        b.a(value);
    }
}
