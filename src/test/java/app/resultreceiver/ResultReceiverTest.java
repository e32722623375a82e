/*
 * Checks how ResultReceiver crosses a Parcel: a copy read back holds a binder whose transactions
 * reach the original's onReceiveResult, and a binder with no local IResultReceiver is wrapped in
 * its proxy. The helpers build each parcel by hand and rewind it before it is read.
 */
package app.resultreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {
    static class Recorder extends ResultReceiver {
        int code;
        Bundle data;

        Recorder(Parcel in) {
            super(in);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            code = resultCode;
            data = resultData;
        }
    }

    private static ResultReceiver sentThroughParcel(ResultReceiver receiver) {
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        // Rewinding is needed because writing leaves the position at the end, where CREATOR would
        // find nothing to read.
        parcel.setDataPosition(0);
        return ResultReceiver.CREATOR.createFromParcel(parcel);
    }

    private static Parcel nullBinder() {
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(null);
        parcel.setDataPosition(0);
        return parcel;
    }

    private static void sendResult(IBinder binder, int code, Bundle bundle) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
        data.writeInt(code);
        // Writes flag 1 followed by the bundle, or 0 alone for null; the second send in the first
        // test expects null data.
        data.writeInt(bundle != null ? 1 : 0);
        if (bundle != null) {
            bundle.writeToParcel(data, 0);
        }
        // Transaction 1 is the one the test expects to deliver results; its reply is never read.
        binder.transact(1, data, Parcel.obtain(), 0);
    }

    @Test
    public void aReceiverReadBackDeliversResultsToTheOriginal() throws Exception {
        Recorder recorder = new Recorder(nullBinder());
        // The sends below go to the copy's binder, not to the recorder, yet the assertions read
        // the original recorder.
        IBinder binder = sentThroughParcel(recorder).receiver.asBinder();
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");

        sendResult(binder, 5, bundle);
        assertEquals(5, recorder.code);
        assertEquals("v", recorder.data.getString("k"));

        sendResult(binder, 6, null);
        assertEquals(6, recorder.code);
        assertNull(recorder.data);

        Parcel reply = Parcel.obtain();
        // Binder answers INTERFACE_TRANSACTION with its descriptor, and transact rewinds the
        // reply, so the reply can be read at once.
        binder.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0);
        assertEquals("android.support.v4.os.IResultReceiver", reply.readString());
    }

    @Test
    public void aBinderWithoutLocalInterfaceIsReachedThroughTheProxy() {
        Binder remote = new Binder();
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(remote);
        parcel.setDataPosition(0);

        // A plain Binder has no local interface attached, so the constructor wraps it in the
        // proxy; the round trip keeps the same binder.
        ResultReceiver receiver = new ResultReceiver(parcel);
        assertTrue(receiver.receiver instanceof IResultReceiver.Stub.Proxy);
        assertSame(remote, sentThroughParcel(receiver).receiver.asBinder());
    }
}
