// Stand-in for AndroidX Activity's ActivityResultLauncher: starts the intent for result under its own request code.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityResultLauncher<I> {
    private final Activity activity;
    private final int requestCode;

    public ActivityResultLauncher(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void launch(I input, Bundle options) {
        // Input is cast to Intent, with no contract, unlike AndroidX.
        activity.startActivityForResult((Intent) input, requestCode, options);
    }
}
