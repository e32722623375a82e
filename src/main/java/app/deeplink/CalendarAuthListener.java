/*
 * Handles the result of the calendar authorization flow. On RESULT_OK it takes the value w.a.D
 * returns for the result's l field, reads q from it, and passes that string to the page's
 * window.handleCalendarAuth together with the platform tag 'android'.
 */
package app.deeplink;

import android.app.Activity;
import android.util.Log;

import b.a.k0.w;
import b.c.a.c.k.i;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ixdatec.client.DeepLinkingActivity;

public final class CalendarAuthListener implements d.a.e.b_2 {
  public final DeepLinkingActivity activity;

  @Override
  public final void a(Object result) {
    d.a.e.a activityResult = (d.a.e.a) result;
    // Only a k of RESULT_OK is handled; any other value is dropped without a log or a page call.
    if (activityResult.k == Activity.RESULT_OK) {
      i<GoogleSignInAccount> task = w.a.D(activityResult.l);
      try {
        Log.d("JS-AUTH", "Calendar auth OK");
        // If this call throws b_2, the error is only logged and the page never gets a callback.
        String authCode = task.i(b.c.a.c.d.l.b_2.class).q;
        activity.webView.evaluateJavascript(String.format("window.handleCalendarAuth('%s', 'android')", authCode), null);
      } catch (b.c.a.c.d.l.b_2 e) {
        Log.e("JS-AUTH", "Calendar auth failed", e);
      }
    }
  }

  public CalendarAuthListener(DeepLinkingActivity activity) {
    this.activity = activity;
  }
}
