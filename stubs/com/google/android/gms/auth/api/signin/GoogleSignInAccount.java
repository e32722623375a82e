// Stand-in for Google sign-in's GoogleSignInAccount; it travels in the sign-in screen's result intent.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable here; Google's class is Parcelable instead.
 */
public final class GoogleSignInAccount implements Serializable {
    /** The result intent's extra that carries the account. */
    public static final String EXTRA = "googleSignInAccount";

    /** The id token. */
    public final String m;
    /** The server auth code. */
    public final String q;
    /** The granted scopes. */
    public final List<Scope> t;

    public GoogleSignInAccount(String idToken, String serverAuthCode, List<Scope> grantedScopes) {
        this.m = idToken;
        this.q = serverAuthCode;
        this.t = grantedScopes;
    }
}
