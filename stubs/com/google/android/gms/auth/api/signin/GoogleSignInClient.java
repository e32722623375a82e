// Stand-in for Google sign-in's GoogleSignInClient (a sign-in service: no network).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import b.c.a.c.b.a.d.c.n;

public final class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SCOPES = "scopes";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** The sign-in screen's intent, carrying the URIs of the requested scopes. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putStringArrayListExtra(EXTRA_SCOPES, options.scopeUris);
    }

    /**
     * Returns void here; Google's signOut returns a Task.
     */
    public void signOut() {
        d();
    }

    public void d() {
        n.a(context).b(null);
    }
}
