// Stand-in for Google sign-in's account storage (as the app's build named it): one for the app, account in c.
package b.c.a.c.b.a.d.c;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class n {
    private static final n storage = new n();

    public GoogleSignInAccount c;

    public static n a(Context context) {
        // Context is ignored. The account is kept in memory only, not persisted.
        return storage;
    }

    /** Stores the signed-in account, or clears it with null. */
    public synchronized void b(GoogleSignInAccount account) {
        c = account;
    }
}
