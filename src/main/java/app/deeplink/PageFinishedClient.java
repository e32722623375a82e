/*
 * WebView client that records the current page address and prepares each of the activity's own
 * pages for the app once it finishes loading. On each such load it marks the WebView ready and
 * defines the window bridge functions. It also replays a stored Google or Facebook session into
 * the page, requests the push token and delivers any pending push payload. The activity's pageUrl,
 * webViewReady and pendingPushPayload fields are shared with the activity and are updated here.
 */
package app.deeplink;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import b.c.a.c.b.a.d.c.n;
import b.c.a.c.k.i;
import b.c.a.c.k.j;
import b.c.b.u.t;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixdatec.client.DeepLinkingActivity;

import java.util.Collections;
import java.util.HashSet;

public class PageFinishedClient extends WebViewClient {
  public final DeepLinkingActivity activity;

  @Override
  public void onPageStarted(WebView view, String addr, Bitmap favicon) {
    super.onPageStarted(view, addr, favicon);
    // Recorded when loading starts, before onPageFinished runs for the same load.
    this.activity.pageUrl = addr;
  }

  @Override
  public void onPageFinished(WebView view, String addr) {
    super.onPageFinished(view, addr);
    // Runs on every finished load of the app's own pages; window globals do not survive
    // navigation, so the bridge functions below are defined again each time. An outside page
    // gets no bridge functions, sessions, push token or payload.
    if (!this.activity.isOwnPage()) {
      return;
    }
    this.activity.webViewReady = true;

    view.evaluateJavascript("window.setMobileApp('android')", null);
    // Both sign-in bridges call one native method and are told apart only by the letter argument,
    // G or F.
    view.evaluateJavascript(String.format("window.requestGoogleAuth = () => IxdatecAndroid.requestAuth('%s')", "G"), null);
    view.evaluateJavascript(String.format("window.requestFacebookAuth = () => IxdatecAndroid.requestAuth('%s')", "F"), null);
    view.evaluateJavascript("window.authLogoutCallback = () => IxdatecAndroid.requestLogout('A')", null);
    view.evaluateJavascript("window.openExternalUrl = (url) => IxdatecAndroid.openExternalUrl(url)", null);
    view.evaluateJavascript("window.requestCalendarAuth = () => IxdatecAndroid.requestCalendarAuth()", null);

    // resume google token
    n signInStorage = n.a(activity);
    GoogleSignInAccount googleAccount;
    // The stored account is read under the storage object's lock.
    synchronized (signInStorage) {
      googleAccount = signInStorage.c;
    }
    boolean googleResumed = false;
    if (googleAccount != null) {
      final HashSet<Scope> neededScopes = new HashSet<>();
      Collections.addAll(neededScopes, new Scope("email"), new Scope("profile"), new Scope("openid"));

      // The stored account is passed on only when its t set holds all three of email, profile and
      // openid. Otherwise d() is called on the sign-in client and no Google callback is sent.
      if (new HashSet<>(googleAccount.t).containsAll(neededScopes)) {
        activity.sendGoogleAuthCallback(googleAccount.m);
        googleResumed = true;
      } else {
        activity.googleSignInClient.d();
      }
    }

    // resume facebook token, unless the google session was resumed
    if (!googleResumed && b.a.b_2.a() != null && !b.a.b_2.a().c()) {
      activity.sendFacebookAuthCallback(b.a.b_2.a());
    }

    // fetch the push token and pass it to the page
    FirebaseMessaging instance = FirebaseMessaging.getInstance();
    i<String> tokenTask;
    // When f is set, its b() supplies the token result; otherwise a new j is filled by t running
    // on executor l, and the listener waits on its a_4.
    if (instance.f != null) {
      tokenTask = instance.f.b();
    } else {
      j<String> tokenSource = new j<>();
      instance.l.execute(new t(instance, tokenSource));
      tokenTask = tokenSource.a_4;
    }

    tokenTask.b(new PushTokenListener(activity));

    // The payload is cleared after sending so that a later page load does not deliver it a second
    // time.
    if (!TextUtils.isEmpty(activity.pendingPushPayload)) {
      activity.sendPushPayload(activity.pendingPushPayload);
      activity.pendingPushPayload = null;
    }
  }

  public PageFinishedClient(DeepLinkingActivity activity) {
    this.activity = activity;
  }
}
