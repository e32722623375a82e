// Stand-in for Firebase messaging's FirebaseMessaging (a push service: no network).
package com.google.firebase.messaging;

import b.c.a.c.k.i;

import java.util.UUID;
import java.util.concurrent.Executor;

public final class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    /** The instance-id service, which would give the token task; absent here. */
    public InstanceId f;
    /** Runs token fetches; the token is made locally, so on the caller's thread. */
    public final Executor l = Runnable::run;
    /** The registration token issued for this instance. */
    public final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public interface InstanceId {
        i<String> b();
    }
}
