// Stand-in for AndroidX Browser's ICustomTabsCallback (as the app's build named it), with its binder a_2.
package c.a.a;

import android.os.Binder;

public interface a {
    abstract class a_2 extends Binder implements a {
    }
}
