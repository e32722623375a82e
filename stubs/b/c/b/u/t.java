// Stand-in for Firebase messaging's token fetch (as the app's build named it): completes the task with the token.
package b.c.b.u;

import b.c.a.c.k.j;

import com.google.firebase.messaging.FirebaseMessaging;

public final class t implements Runnable {
    private final FirebaseMessaging messaging;
    private final j<String> task;

    public t(FirebaseMessaging messaging, j<String> task) {
        this.messaging = messaging;
        this.task = task;
    }

    @Override
    public void run() {
        task.b(messaging.token);
    }
}
