// Stand-in for Google sign-in's GoogleSignIn entry point (a sign-in service: no network).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import b.c.a.c.b.a.d.c.n;

public final class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        n storage = n.a(context);
        synchronized (storage) {
            return storage.c;
        }
    }
}
