// Stand-in for Facebook's LoginResult; the app reads the token from AccessToken instead.
package com.facebook.login;

public final class LoginResult {
}
