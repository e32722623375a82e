// Stand-in for AndroidX Activity's ActivityResult (as the app's build named it): k the result code, l the data.
package d.a.e;

import android.content.Intent;

public final class a {
    public final int k;
    public final Intent l;

    public a(int resultCode, Intent data) {
        this.k = resultCode;
        this.l = data;
    }
}
