// Stand-in for Facebook's access token holder (as the app's build named it): a() is the current token.
package b.a;

import com.facebook.AccessToken;

public final class b_2 {
    public static AccessToken a() {
        return AccessToken.getCurrentAccessToken();
    }
}
