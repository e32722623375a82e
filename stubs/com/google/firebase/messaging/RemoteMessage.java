// Stand-in for Firebase messaging's RemoteMessage: a push's extras.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    /**
     * No message_id fallback key, unlike Firebase.
     */
    public String getMessageId() {
        return extras.getString("google.message_id");
    }
}
