/*
 * Hosts a web app in a WebView and gives its pages a JavaScript bridge to native Google and
 * Facebook sign-in, Google calendar consent, logout and an external-link prompt, answering through
 * global window callbacks evaluated in the page. Each bridge method first calls isOwnPage, so
 * calls made while a page from another origin is shown return without effect. Push data arrives
 * from the launch intent in onResume, from onNewIntent, and from a receiver registered only
 * between onResume and onPause. All three paths go through handlePushIntent to sendPushPayload,
 * which holds the payload when the page is not ready.
 */
package com.ixdatec.client;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import app.deeplink.CalendarAuthListener;
import app.deeplink.GoogleAuthListener;
import app.deeplink.IntentLaunchListener;
import app.deeplink.PageFinishedClient;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkingActivity extends AppCompatActivity {
    public CallbackManager callbackManager;
    public WebView webView;
    public static final int defaultFlag = 0;
    /**
     * Registered in onResume and unregistered in onPause, so it only hears broadcasts while the
     * activity is in the foreground.
     */
    public final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("FCMReceiver", "New Message: " + intent);
            DeepLinkingActivity.this.handlePushIntent(intent);
        }
    };
    /**
     * While false, sendPushPayload stores payloads in pendingPushPayload instead of sending them;
     * that field holds only the latest payload, because each new one overwrites it.
     */
    public boolean webViewReady;
    public String pendingPushPayload;
    /**
     * Volatile so that a bridge call on the WebView's background thread sees the latest write. A
     * null value becomes the string "null" in isOwnPage. That string parses with no scheme, so it
     * fails the check whenever baseUrl has one.
     */
    public volatile String pageUrl;
    public GoogleSignInClient googleSignInClient;
    /**
     * Both launchers are registered in field initializers because the Activity Result API requires
     * registration before the activity starts.
     */
    public ActivityResultLauncher<Intent> calendarAuthLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CalendarAuthListener(this));
    public ActivityResultLauncher<Intent> googleSignInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new GoogleAuthListener(this));

    @JavascriptInterface
    public void requestAuth(String channel) {
        if (!isOwnPage()) {
            return;
        }
        Log.d("JS-AUTH", String.format("Requested auth: %s", channel));

        // "G" starts Google sign-in with the client built in onCreate. "F" starts Facebook login,
        // whose result returns through onActivityResult to the callback registered in onCreate.
        // Any other channel is only logged.
        if ("G".equals(channel)) {
            Log.d("ZAUTH", "Starting Google sign-in");

            Intent signInIntent = googleSignInClient.getSignInIntent();
            googleSignInLauncher.launch(signInIntent, null);
        } else if ("F".equals(channel)) {
            Log.d("JS-AUTH", "Starting Facebook sign-in");
            // only the email permission is requested
            LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("email"));
        }
    }

    @JavascriptInterface
    public void requestCalendarAuth() {
        if (!isOwnPage()) {
            return;
        }
        // Builds a separate client that requests event and read-only calendar scopes and a server
        // auth code with the refresh-token flag set. The default sign-in client stays unchanged.
        Scope calendarScope = new Scope("https://www.googleapis.com/auth/calendar.events");
        Scope[] calendarScopes = {
                new Scope("https://www.googleapis.com/auth/calendar.readonly")
        };
        final String webClientId = this.getResources().getString(R.string.googleClientId);
        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder().requestScopes(calendarScope, calendarScopes).requestServerAuthCode(webClientId, true).build();
        final GoogleSignInClient client = GoogleSignIn.getClient(this, gso);
        calendarAuthLauncher.launch(client.getSignInIntent(), null);
    }

    @JavascriptInterface
    public void requestLogout(String channel) {
        if (!isOwnPage()) {
            return;
        }
        Log.d("JS-AUTH", String.format("Requested logout: %s", channel));

        // Each provider is signed out only if it holds a session: a last signed-in Google account
        // or a current Facebook token.
        GoogleSignInAccount googleAcct = GoogleSignIn.getLastSignedInAccount(this);

        if(googleAcct != null) {
            googleSignInClient.signOut(); // logout (back to account picking activity)
        }

        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    @JavascriptInterface
    public void openExternalUrl(String url) {
        if (!isOwnPage()) {
            return;
        }
        Log.d("JS-URL", String.format("Opened url: %s", url));
        try {
            // Nothing opens until the user taps Open; the dialog first shows the parsed URI so the
            // user can see the target.
            final Uri urlUri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, urlUri);
            new AlertDialog.Builder(this).setTitle("Open external link?").setMessage(urlUri.toString()).setNegativeButton("Cancel", null).setPositiveButton("Open", new IntentLaunchListener(this, intent)).show();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No application can handle this request."
                    + " Please install a web browser or check your URL.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /*
    * Webview settings and initialization
    * */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.IxdatecWebView);

        // JavaScript and DOM storage serve the page and the bridge. App cache is off and the cache
        // mode is LOAD_NO_CACHE, so loads skip the cache.
        WebView.setWebContentsDebuggingEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // initialize signin action for results
        final String webClientId = this.getResources().getString(R.string.googleClientId);
        // Asks for email and an ID token for the web client ID, unlike the calendar client, which
        // asks for a server auth code.
        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(webClientId).build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // FB initialization
        callbackManager = CallbackManager.Factory.create();
        LoginManager manager = LoginManager.getInstance();

        // Callback registration
        manager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On success, the current access token is sent to the page. A cancel reports code
                // 2 and an error reports code 1.
                sendFacebookAuthCallback(AccessToken.getCurrentAccessToken());
            }

            @Override
            public void onCancel() {
                sendAuthFailCallback(DeepLinkingActivity.this, "facebook", 2);
            }

            @Override
            public void onError(FacebookException error) {
                sendAuthFailCallback(DeepLinkingActivity.this, "facebook", 1);
            }
        });


        webView.setBackgroundColor(Color.rgb(0, 0, 0));
        // The bridge is exposed as window.IxdatecAndroid before the first load of baseUrl plus
        // landingPagePath.
        webView.addJavascriptInterface(this, "IxdatecAndroid");
        webView.setWebViewClient(new PageFinishedClient(this));
        webView.loadUrl(
                this.getResources().getString(R.string.baseUrl) + this.getResources().getString(R.string.landingPagePath)
        );
    }

    /*
    * google sign in callback
    * */
    public final void sendGoogleAuthCallback(String code) {
        // The value goes inside single quotes, and the page's googleAuthCallback receives it as
        // idToken.
        String script = String.format("window.googleAuthCallback({ idToken: '%s' })", code);
        webView.evaluateJavascript(script, null);
    }

    /*
    * Facebook login success callback
    * */
    public final void sendFacebookAuthCallback(AccessToken accessToken) {
        // Backtick template literals carry the user ID and token to the page as accountId and
        // accessToken.
        String script = String.format(
                "window.facebookAuthCallback({ accountId: `%s`, accessToken: `%s` })",
                accessToken.getUserId(),  // userId
                accessToken.getToken()  // accessToken
        );
        webView.evaluateJavascript(script, null);
    }

    /*
    * auth fail callback
    * */
    public static void sendAuthFailCallback(DeepLinkingActivity deepLinkingActivity, String service, int errorCode) {
        // The numeric code is written inside backticks, so the page receives it as a string, for
        // example "2" for a cancelled Facebook login.
        final String script = String.format("window.authFailCallback({channel: `%s`, code: `%s`})", service, errorCode);
        deepLinkingActivity.webView.evaluateJavascript(script, null);
    }

    /*
    * Whether the page shown, as its load started, comes from baseUrl's origin
    * */
    public final boolean isOwnPage() {
        final Uri page = Uri.parse(String.valueOf(pageUrl));
        final Uri base = Uri.parse(this.getResources().getString(R.string.baseUrl));
        // Only scheme and encoded authority are compared, so path and query are ignored. A page
        // with another path on the same host passes, while a different scheme, or an explicit port
        // the base lacks, fails.
        return TextUtils.equals(page.getScheme(), base.getScheme()) && TextUtils.equals(page.getEncodedAuthority(), base.getEncodedAuthority());
    }

    /*
    * Sends a push payload to the page, or keeps it until one of the app's pages has loaded
    * */
    public final void sendPushPayload(String payload) {
        Log.d("JS", String.format("Push payload %s", payload));
        // The payload is inserted as a raw JavaScript expression, so it must be valid JSON text
        // like the object handlePushIntent builds.
        if (webViewReady && isOwnPage()) {
            webView.evaluateJavascript(String.format("window.pushCallback(%s)", payload), null);
        } else {
            this.pendingPushPayload = payload;
        }
    }

    /*
    * native call result handling
    * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result to the Facebook SDK.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /*
    * native back navigation handling
    * */
    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and leaves the activity only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /*
    * push notification payload triggers
    * */
    public final void handlePushIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            final RemoteMessage remoteMessage = new RemoteMessage(intent.getExtras());
            String messageId = remoteMessage.getMessageId();

            // Handle as a regular push notification if a message ID is present
            if(!TextUtils.isEmpty(messageId)) {
                // wrap intent bundle containing push payload of interest
                JSONObject localPackage = new JSONObject();
                for (String key : intent.getExtras().keySet()) {
                    try {
                        // If put throws for a key, that key is logged and skipped while the rest
                        // are still sent.
                        localPackage.put(key, JSONObject.wrap(intent.getExtras().get(key)));
                    } catch (JSONException e) {
                        Log.e("PushPayload", "Failed to store value", e);
                    }
                }
                String jsonString = localPackage.toString();
                sendPushPayload(jsonString);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final IntentFilter intentFilter = new IntentFilter("com.google.android.c2dm.intent.RECEIVE");
        // The permission argument limits senders to holders of the push send permission.
        this.registerReceiver(this.pushReceiver, intentFilter, "com.google.android.c2dm.permission.SEND", null);
        handlePushIntent(getIntent());

        // Clearing the intent stops a later resume from sending the same payload twice;
        // handlePushIntent accepts the resulting null.
        setIntent(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.unregisterReceiver(this.pushReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handlePushIntent(intent);
        // Cleared so that the onResume that follows does not resend this intent's payload.
        this.setIntent(null);
    }

}
