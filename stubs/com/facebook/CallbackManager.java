// Stand-in for Facebook's CallbackManager: takes the login screen's result (a sign-in service: no network).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public final class CallbackManager {
    public FacebookCallback<LoginResult> loginCallback;

    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** OK with a token makes it current and succeeds, OK without one fails, any other code cancels. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return;
        }
        AccessToken token = data == null ? null : (AccessToken) data.getSerializableExtra(LoginManager.EXTRA_TOKEN);
        if (resultCode != Activity.RESULT_OK) {
            loginCallback.onCancel();
        } else if (token == null) {
            loginCallback.onError(new FacebookException("The login result carries no access token"));
        } else {
            AccessToken.setCurrentAccessToken(token);
            loginCallback.onSuccess(new LoginResult());
        }
    }
}
