/*
 * Handles the result of the Google sign-in flow. On RESULT_OK it reads m from the value w.a.D
 * returns for the result's l field and hands it to the activity's sendGoogleAuthCallback; for any
 * other result code it shows a long toast.
 */
package app.deeplink;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import b.a.k0.w;
import b.c.a.c.k.i;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ixdatec.client.DeepLinkingActivity;

public final class GoogleAuthListener implements d.a.e.b_2 {
  public final DeepLinkingActivity activity;

  @Override
  public final void a(Object result) {
    d.a.e.a activityResult = (d.a.e.a) result;
    // Unlike the calendar listener, any k other than RESULT_OK shows a toast instead of being ignored.
    if (activityResult.k == Activity.RESULT_OK) {
      i<GoogleSignInAccount> task = w.a.D(activityResult.l);
      try {
        Log.d("JS-AUTH", "Google auth OK");
        // A thrown b_2 is only logged, so the activity gets no callback and no toast appears.
        activity.sendGoogleAuthCallback(task.i(b.c.a.c.d.l.b_2.class).m);
      } catch (b.c.a.c.d.l.b_2 e) {
        Log.e("JS-AUTH", "Google auth failed", e);
      }
    } else {
      Toast.makeText(activity, "Google authentication unavailable, please make sure the app is up to date", Toast.LENGTH_LONG).show();
    }
  }

  public GoogleAuthListener(DeepLinkingActivity activity) {
    this.activity = activity;
  }
}
