// Stand-in for AndroidX Activity's ActivityResultCallback (as the app's build named it).
package d.a.e;

public interface b_2 {
    void a(Object result);
}
