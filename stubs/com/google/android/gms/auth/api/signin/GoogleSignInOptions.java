// Stand-in for Google sign-in's GoogleSignInOptions: only the requested scopes are kept.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestScopes(new Scope("openid"), new Scope("profile")).build();

    final ArrayList<String> scopeUris;

    private GoogleSignInOptions(ArrayList<String> scopeUris) {
        this.scopeUris = scopeUris;
    }

    public static final class Builder {
        private final LinkedHashSet<String> scopeUris = new LinkedHashSet<>();

        public Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            scopeUris.addAll(options.scopeUris);
        }

        public Builder requestEmail() {
            return requestScopes(new Scope("email"));
        }

        /** The stand-in's sign-in screen is played by the caller, so the client id is not sent anywhere. */
        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        /**
         * Both arguments are ignored in this stub, unlike Google sign-in, whose builder keeps the
         * client id and the flag so that a server auth code is requested.
         */
        public Builder requestServerAuthCode(String serverClientId, boolean forceCodeForRefreshToken) {
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            scopeUris.add(scope.uri());
            for (Scope more : scopes) {
                scopeUris.add(more.uri());
            }
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new ArrayList<>(scopeUris));
        }
    }
}
