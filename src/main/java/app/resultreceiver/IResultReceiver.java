/*
 * Binder interface that carries a result code and an optional Bundle across processes. Stub is the
 * receiving side: onTransact answers interface queries with the descriptor. For the first call
 * code it reads the result code and a presence flag, reads the Bundle when the flag is nonzero,
 * and forwards both to the owning ResultReceiver. Proxy only wraps a remote binder.
 */
package app.resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
  abstract class Stub extends Binder implements IResultReceiver {
    public static final int FIRST_TRANSACTION = 0;

    public Stub() {
      attachInterface(this, "android.support.v4.os.IResultReceiver");
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    public static class Proxy implements IResultReceiver {
      public IBinder remote;

      public Proxy(IBinder iBinder) {
        this.remote = iBinder;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION:
          reply.writeString("android.support.v4.os.IResultReceiver");
          return true;
        case FIRST_CALL_TRANSACTION:
          data.enforceInterface("android.support.v4.os.IResultReceiver");
          int resultCode = data.readInt();
          boolean hasData = data.readInt() != 0;
          // The cast requires this Stub to be a ResultReceiver.ReceiverStub; any other subclass
          // throws ClassCastException here.
          ResultReceiver resultReceiver = ((ResultReceiver.ReceiverStub) this).resultReceiver;
          resultReceiver.onReceiveResult(resultCode, hasData ? Bundle.CREATOR.createFromParcel(data) : null);
          return true;
        default:
          // Unknown codes fall through to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
      }
    }
  }
}
