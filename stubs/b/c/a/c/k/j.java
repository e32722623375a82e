// Stand-in for Google Play services' TaskCompletionSource (as the app's build named it): completes its task a_4.
package b.c.a.c.k;

public final class j<T> {
    public final i<T> a_4 = new i<>();

    public void b(T result) {
        a_4.complete(result, null);
    }

    public void a(Exception failure) {
        a_4.complete(null, failure);
    }
}
