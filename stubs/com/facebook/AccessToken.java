// Stand-in for Facebook's AccessToken (a sign-in service: no network): token, user id and expiry.
package com.facebook;

import java.io.Serializable;

public final class AccessToken implements Serializable {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final long expiresAtMillis;

    public AccessToken(String token, String userId, long expiresAtMillis) {
        this.token = token;
        this.userId = userId;
        this.expiresAtMillis = expiresAtMillis;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /** Whether the token has expired. */
    public boolean c() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
