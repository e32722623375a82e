// Stand-in for AndroidX AppCompat's AppCompatActivity with the activity-result registry of AndroidX Activity.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;

public class AppCompatActivity extends Activity {
    private final List<d.a.e.b_2> resultCallbacks = new ArrayList<>();

    /** Each registration gets the request code of its place in the list, counted from 1. */
    public ActivityResultLauncher<Intent> registerForActivityResult(ActivityResultContracts.StartActivityForResult contract, d.a.e.b_2 callback) {
        resultCallbacks.add(callback);
        // AndroidX instead generates random request codes and throws when registering after start.
        return new ActivityResultLauncher<>(this, resultCallbacks.size());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 1 && requestCode <= resultCallbacks.size()) {
            resultCallbacks.get(requestCode - 1).a(new d.a.e.a(resultCode, data));
        }
    }
}
