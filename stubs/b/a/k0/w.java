// Stand-in for Google sign-in's result reader (as the app's build named it): the sign-in result as a task.
package b.a.k0;

import android.content.Intent;

import b.c.a.c.b.a.d.c.n;
import b.c.a.c.d.l.b_2;
import b.c.a.c.k.i;
import b.c.a.c.k.j;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class w {
    public static final w a = new w();

    /** Succeeds with the account the intent carries, storing it as signed in; fails with b_2 when it carries none. */
    public i<GoogleSignInAccount> D(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(GoogleSignInAccount.EXTRA);
        j<GoogleSignInAccount> task = new j<>();
        if (account == null) {
            task.a(new b_2("The sign-in result carries no account"));
        } else {
            n.a(null).b(account);
            task.b(account);
        }
        return task.a_4;
    }
}
