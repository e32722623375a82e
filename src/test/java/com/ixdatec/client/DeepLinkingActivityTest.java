/*
 * Drives DeepLinkingActivity under Robolectric with a WebView shadow that logs every evaluated
 * script, so the tests can read what the app sends to the page. Each test starts from a launched
 * activity whose landing page has begun loading, with Google and Facebook signed out and the log
 * emptied. Screens started for result are answered by feeding a result back for the last intent
 * started. The tests cover bridge setup when a page finishes, session resume, sign-in callbacks,
 * logout, external links, push delivery and back navigation, and check that nothing happens while
 * a page outside the base URL is shown.
 */
package com.ixdatec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import b.c.a.c.b.a.d.c.n;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The page is played here: it calls the IxdatecAndroid bridge and reads every script the app evaluates. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeepLinkingActivityTest.ScriptLog.class)
public class DeepLinkingActivityTest {
    @Implements(WebView.class)
    public static class ScriptLog extends ShadowWebView {
        /**
         * Static, so it outlives each test and also collects scripts from a second activity built
         * in the same test; launch() empties it.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * The three scopes a stored Google account must hold to be resumed; an account with only email
     * is cleared instead.
     */
    private static final List<Scope> SIGN_IN_SCOPES = List.of(new Scope("email"), new Scope("profile"), new Scope("openid"));

    private ActivityController<DeepLinkingActivity> controller;
    private DeepLinkingActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(DeepLinkingActivity.class).setup();
        activity = controller.get();
        // Marks the landing page as the started page; the outside-page test shows that the started
        // URL decides whether the bridge acts.
        startPage(activity, shadowOf(activity.webView).getLastLoadedUrl());
        // The stub storage and the current Facebook token are shared singletons that outlive a
        // test, so both are reset here.
        activity.googleSignInClient.signOut();
        LoginManager.getInstance().logOut();
        // Emptied after setup and sign-out, so nothing logged during launch counts against the
        // assertions.
        ScriptLog.scripts.clear();
    }

    private static void startPage(DeepLinkingActivity activity, String url) {
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, url, null);
    }

    private void finishPageLoad() {
        // Always reports the base URL as finished; whether anything is sent still follows the URL
        // last passed to startPage.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, activity.getString(R.string.baseUrl));
    }

    /** Plays the screen the app started for result: it answers with the code and data. */
    private Intent answer(int resultCode, Intent data) {
        // Takes the last intent started for result; receiveResult routes the answer to
        // onActivityResult with that intent's request code.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, resultCode, data);
        return started;
    }

    private static Intent withAccount(GoogleSignInAccount account) {
        return new Intent().putExtra(GoogleSignInAccount.EXTRA, account);
    }

    private static Intent withToken(AccessToken token) {
        return new Intent().putExtra(LoginManager.EXTRA_TOKEN, token);
    }

    private static boolean sent(String prefix) {
        return ScriptLog.scripts.stream().anyMatch(script -> script.startsWith(prefix));
    }

    private static List<JSONObject> pushPayloads() throws Exception {
        List<JSONObject> payloads = new ArrayList<>();
        for (String script : ScriptLog.scripts) {
            if (script.startsWith("window.pushCallback(")) {
                // Strips the call prefix and the trailing parenthesis, so
                // "window.pushCallback({...})" leaves "{...}" for JSONObject.
                payloads.add(new JSONObject(script.substring("window.pushCallback(".length(), script.length() - 1)));
            }
        }
        return payloads;
    }

    private static Intent push(String messageId) {
        // Carries a message id and a title; the broadcast without an id in the push test is the
        // case that is expected to be dropped.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", messageId).putExtra("title", "Hello");
    }

    @Test
    public void launchLoadsTheLandingPageWithTheBridge() {
        ShadowWebView webView = shadowOf(activity.webView);
        assertEquals("http://localhost:8080/", webView.getLastLoadedUrl());
        assertEquals(activity, webView.getJavascriptInterface("IxdatecAndroid"));
    }

    @Test
    public void pageReadyDefinesTheBridgesAndSendsThePushToken() {
        finishPageLoad();
        // Only this first script is checked by position; the others are only checked to be
        // present.
        assertEquals("window.setMobileApp('android')", ScriptLog.scripts.get(0));
        assertTrue(ScriptLog.scripts.contains("window.requestGoogleAuth = () => IxdatecAndroid.requestAuth('G')"));
        assertTrue(ScriptLog.scripts.contains("if (window.updatePushToken) window.updatePushToken({ token: '"
                + FirebaseMessaging.getInstance().token + "' })"));
    }

    @Test
    public void pageReadyResumesAGoogleSessionOnlyWithAllItsScopes() {
        // Stores the account the way a past sign-in would, before the page finishes loading.
        n.a(activity).b(new GoogleSignInAccount("stored-id", null, SIGN_IN_SCOPES));
        finishPageLoad();
        assertTrue(ScriptLog.scripts.contains("window.googleAuthCallback({ idToken: 'stored-id' })"));

        ScriptLog.scripts.clear();
        n.a(activity).b(new GoogleSignInAccount("partial-id", null, List.of(new Scope("email"))));
        finishPageLoad();
        // The account with missing scopes is removed from storage, not just left unused.
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertFalse(sent("window.googleAuthCallback"));
    }

    @Test
    public void pageReadyResumesALiveFacebookTokenOnly() {
        // An expiry of Long.MAX_VALUE never passes, whereas 0 is already in the past, so that
        // token counts as expired.
        AccessToken.setCurrentAccessToken(new AccessToken("live-token", "fb-user", Long.MAX_VALUE));
        finishPageLoad();
        assertTrue(ScriptLog.scripts.contains("window.facebookAuthCallback({ accountId: `fb-user`, accessToken: `live-token` })"));

        ScriptLog.scripts.clear();
        AccessToken.setCurrentAccessToken(new AccessToken("old-token", "fb-user", 0));
        finishPageLoad();
        assertFalse(sent("window.facebookAuthCallback"));
    }

    @Test
    public void googleSignIn() {
        activity.requestAuth("G");
        // The answer carries an account with the full scope set, so the callback fires and the
        // account is stored.
        Intent signIn = answer(Activity.RESULT_OK, withAccount(new GoogleSignInAccount("id-token", null, SIGN_IN_SCOPES)));
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());
        assertEquals(List.of("window.googleAuthCallback({ idToken: 'id-token' })"), ScriptLog.scripts);
        assertEquals("id-token", GoogleSignIn.getLastSignedInAccount(activity).m);
    }

    @Test
    public void googleSignInCancelledShowsAToastAndWithoutAccountSendsNothing() {
        activity.requestAuth("G");
        answer(Activity.RESULT_CANCELED, null);
        // A cancelled Google sign-in shows this toast and sends no script.
        assertEquals("Google authentication unavailable, please make sure the app is up to date", ShadowToast.getTextOfLatestToast());

        activity.requestAuth("G");
        // OK without an account fails the sign-in task, so nothing is sent and nothing is stored.
        answer(Activity.RESULT_OK, new Intent());
        assertTrue(ScriptLog.scripts.isEmpty());
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }

    @Test
    public void facebookLoginSucceedsFailsOrIsCancelled() {
        AccessToken token = new AccessToken("fb-token", "fb-user", Long.MAX_VALUE);
        activity.requestAuth("F");
        Intent login = answer(Activity.RESULT_OK, withToken(token));
        assertEquals(List.of("email"), login.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        assertEquals(List.of("window.facebookAuthCallback({ accountId: `fb-user`, accessToken: `fb-token` })"), ScriptLog.scripts);
        assertEquals(token, AccessToken.getCurrentAccessToken());

        ScriptLog.scripts.clear();
        activity.requestAuth("F");
        answer(Activity.RESULT_CANCELED, null);
        activity.requestAuth("F");
        answer(Activity.RESULT_OK, new Intent());
        // The cancel, answered first, maps to code 2, and OK without a token, which the callback
        // manager treats as an error, maps to code 1.
        assertEquals(List.of("window.authFailCallback({channel: `facebook`, code: `2`})",
                "window.authFailCallback({channel: `facebook`, code: `1`})"), ScriptLog.scripts);
    }

    @Test
    public void calendarAuthHandsTheServerAuthCodeToThePage() {
        activity.requestCalendarAuth();
        // The calendar account has no id token, only a server auth code, which is what the page
        // receives.
        Intent signIn = answer(Activity.RESULT_OK, withAccount(new GoogleSignInAccount(null, "auth-code", List.of())));
        assertEquals(List.of("https://www.googleapis.com/auth/calendar.events", "https://www.googleapis.com/auth/calendar.readonly"),
                signIn.getStringArrayListExtra(GoogleSignInClient.EXTRA_SCOPES));
        assertEquals(List.of("window.handleCalendarAuth('auth-code', 'android')"), ScriptLog.scripts);
    }

    @Test
    public void logoutEndsBothSessions() {
        activity.requestAuth("G");
        answer(Activity.RESULT_OK, withAccount(new GoogleSignInAccount("id-token", null, SIGN_IN_SCOPES)));
        activity.requestAuth("F");
        answer(Activity.RESULT_OK, withToken(new AccessToken("fb-token", "fb-user", Long.MAX_VALUE)));

        // Channel "A" ends both the Google and the Facebook session in one call.
        activity.requestLogout("A");
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void externalLinkOpensOnlyWhenConfirmed() {
        String url = "https://example.com/page";
        activity.openExternalUrl(url);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Open external link?", shadowOf(dialog).getTitle());
        assertEquals(url, shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs anything the click posted, so the check below covers deferred work too.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.openExternalUrl(url);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(url), opened.getData());
    }

    @Test
    public void pushReachesTheReadyPageByBroadcastAndNewIntent() throws Exception {
        finishPageLoad();
        ScriptLog.scripts.clear();
        // Sent as Google's push service does, holding the permission the receiver asks of it.
        activity.sendBroadcast(push("by-broadcast"), "com.google.android.c2dm.permission.SEND");
        // Has no message id; the count of two payloads below shows it is not forwarded.
        activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "No id"), "com.google.android.c2dm.permission.SEND");
        // Delivers the queued broadcasts before the new intent, which keeps the payload order.
        shadowOf(Looper.getMainLooper()).idle();
        controller.newIntent(push("by-new-intent"));

        List<JSONObject> payloads = pushPayloads();
        assertEquals(2, payloads.size());
        assertEquals("by-broadcast", payloads.get(0).getString("google.message_id"));
        assertEquals("Hello", payloads.get(0).getString("title"));
        assertEquals("by-new-intent", payloads.get(1).getString("google.message_id"));
    }

    @Test
    public void pushAtLaunchWaitsForPageReadyAndIsSentOnce() throws Exception {
        ScriptLog.scripts.clear();
        // The field now holds the new activity, so finishPageLoad and startPage act on it, while
        // controller still refers to the first one.
        activity = Robolectric.buildActivity(DeepLinkingActivity.class, push("at-launch")).setup().get();
        startPage(activity, activity.getString(R.string.baseUrl));
        // A push that arrives at launch is held until the page finishes loading.
        assertTrue(pushPayloads().isEmpty());

        finishPageLoad();
        // The second finish must not resend the launch push.
        finishPageLoad();
        List<JSONObject> payloads = pushPayloads();
        assertEquals(1, payloads.size());
        assertEquals("at-launch", payloads.get(0).getString("google.message_id"));
    }

    @Test
    public void anOutsidePageGetsNoBridgeSessionOrPush() throws Exception {
        n.a(activity).b(new GoogleSignInAccount("stored-id", null, SIGN_IN_SCOPES));
        startPage(activity, "https://example.com/");
        activity.requestAuth("G");
        activity.requestCalendarAuth();
        activity.openExternalUrl("https://example.com/other");
        activity.requestLogout("A");
        // Every bridge call above, the finish and the new intent reach the app while the started
        // page is outside the base URL.
        finishPageLoad();
        controller.newIntent(push("while-outside"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The stored account survives, so the logout did nothing and the finish did not resume it.
        assertEquals("stored-id", GoogleSignIn.getLastSignedInAccount(activity).m);
        assertTrue(ScriptLog.scripts.isEmpty());

        // Back on a page under the base URL, the finish resumes the session and delivers the push
        // held while outside.
        startPage(activity, "http://localhost:8080/next");
        finishPageLoad();
        assertTrue(ScriptLog.scripts.contains("window.googleAuthCallback({ idToken: 'stored-id' })"));
        assertEquals("while-outside", pushPayloads().get(0).getString("google.message_id"));
    }

    @Test
    public void backGoesBackInTheWebViewHistoryWhenItCan() {
        ShadowWebView webView = shadowOf(activity.webView);
        activity.onBackPressed();
        // With empty history the back press does not call goBack.
        assertEquals(0, webView.getGoBackInvocations());

        // Two history entries give the WebView a page to go back to.
        webView.pushEntryToHistory("http://localhost:8080/");
        webView.pushEntryToHistory("http://localhost:8080/next");
        activity.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());
        assertEquals("http://localhost:8080/", activity.webView.getOriginalUrl());
    }
}
