/*
 * Runs ICustomTabsService.Stub.Proxy over an in-process Binder that decodes each transaction the
 * way the service side would, so the tests fix the wire layout the proxy writes and how it reads
 * the reply; the answer and failure fields choose what each reply carries.
 */
package app.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ICustomTabsServiceTest {
    /** Plays the browser's custom tabs service: reads each call as the service would, then answers. */
    static class TabsService extends Binder {
        /**
         * Flat log in arrival order: each call adds its code, then its decoded arguments, so the
         * tests index into it by position.
         */
        final List<Object> received = new ArrayList<>();
        boolean answer = true;
        RuntimeException failure;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Fails the call unless the proxy wrote this interface token before any argument.
            data.enforceInterface("android.support.customtabs.ICustomTabsService");
            received.add(code);
            // Code 2 (warmup) carries only a long, while codes 3 and 4 begin with the callback
            // binder; for example, warmup(7L) logs 2 and then 7L.
            if (code == 2) {
                received.add(data.readLong());
            } else {
                received.add(data.readStrongBinder());
            }
            if (code == 4) {
                // Each nullable argument comes after an int flag, where 0 means null, so the flag
                // must be read before the parcelable.
                received.add(data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null);
                received.add(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data).getString("k") : null);
                // createTypedArrayList gives null when the proxy wrote a negative count for a null
                // list; only the first bundle's k value is logged.
                List<Bundle> others = data.createTypedArrayList(Bundle.CREATOR);
                received.add(others == null ? null : others.get(0).getString("k"));
            }
            if (failure != null) {
                reply.writeException(failure);
            } else {
                reply.writeNoException();
                reply.writeInt(answer ? 1 : 0);
            }
            return true;
        }
    }

    private final TabsService service = new TabsService();
    private final ICustomTabsService client = new ICustomTabsService.Stub.Proxy(service);
    /**
     * An anonymous subclass of the callback binder; the equality checks expect readStrongBinder to
     * hand back this same object.
     */
    private final c.a.a.a.a_2 session = new c.a.a.a.a_2() {
    };

    @Test
    public void callsArriveInOrderWithTheirCodesAndAnswers() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("k", "extras");
        Bundle other = new Bundle();
        other.putString("k", "other");

        assertTrue(client.warmup(7L));
        assertTrue(client.newSession(session));
        assertTrue(client.mayLaunchUrl(session, Uri.parse("https://example.com/"), extras, List.of(other)));
        assertEquals(List.of(2, 7L, 3, session, 4, session, Uri.parse("https://example.com/"), "extras", "other"), service.received);
    }

    @Test
    public void absentArgumentsAreFlaggedAndFalseAndFailuresReachTheCaller() throws Exception {
        service.answer = false;
        assertFalse(client.mayLaunchUrl(session, null, null, null));
        assertEquals(4, service.received.get(0));
        // Index 1 holds the session, so indexes 2, 3 and 4 are the Uri, the extras and the bundle
        // list.
        assertNull(service.received.get(2));
        assertNull(service.received.get(3));
        assertNull(service.received.get(4));

        service.failure = new IllegalStateException("service failed");
        // writeException in the reply makes the proxy rethrow the same exception type and message
        // on the caller.
        IllegalStateException thrown = assertThrows(IllegalStateException.class, () -> client.warmup(0L));
        assertEquals("service failed", thrown.getMessage());
    }
}
