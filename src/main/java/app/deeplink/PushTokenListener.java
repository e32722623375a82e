/*
 * Receives the outcome of the push token request. When l() is true it logs the token from h() and
 * passes it to the page's window.updatePushToken; otherwise it logs g() with a failure warning.
 */
package app.deeplink;

import android.util.Log;

import b.c.a.c.k.i;

import com.ixdatec.client.DeepLinkingActivity;

public final class PushTokenListener implements b.c.a.c.k.d_2 {
  public final DeepLinkingActivity activity;

  @Override
  public final void a(i task) {
    String tag = "DeepLinkingActivity";
    if (task.l()) {
      String token = (String) task.h();
      Log.d(tag, token);

      // The guard in the script turns the call into a no-op on pages that do not define
      // updatePushToken.
      String payload = String.format("if (window.updatePushToken) window.updatePushToken({ token: '%s' })", token);
      Log.d("JS", String.format("Push token %s", token));
      activity.webView.evaluateJavascript(payload, null);
    } else {
      Log.w(tag, "Fetching FCM registration token failed", task.g());
    }
  }

  public PushTokenListener(DeepLinkingActivity activity) {
    this.activity = activity;
  }
}
