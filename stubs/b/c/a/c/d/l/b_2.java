// Stand-in for Google Play services' ApiException (as the app's build named it).
package b.c.a.c.d.l;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
