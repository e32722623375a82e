// Stand-in for Google Play services' OnCompleteListener (as the app's build named it).
package b.c.a.c.k;

public interface d_2 {
    void a(i task);
}
