/*
 * Declares a binder interface with three calls and a client-side Proxy that turns each call into a
 * Parcel transaction on a remote binder. Each proxy method obtains two Parcels and writes the
 * interface token that the receiving side checks. It then writes the arguments and transacts with
 * a fixed code: 2 for warmup, 3 for newSession and 4 for mayLaunchUrl. It rethrows any exception
 * the far side wrote into the reply and reads the reply's int as true when nonzero.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ICustomTabsService extends IInterface {

  boolean mayLaunchUrl(c.a.a.a session, Uri url, Bundle extras, List<Bundle> otherLikelyBundles) throws RemoteException;

  boolean newSession(c.a.a.a session) throws RemoteException;

  boolean warmup(long warmupFlags) throws RemoteException;

  abstract class Stub extends Binder implements ICustomTabsService {
    public static final int FIRST_TRANSACTION = 0;

    public static class Proxy implements ICustomTabsService {
      public IBinder remote;

      public Proxy(IBinder binder) {
        this.remote = binder;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }

      @Override
      public boolean newSession(c.a.a.a session) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          // The session is cast to c.a.a.a.a_2 before it is written as a binder, so a session of
          // any other type throws ClassCastException before anything is sent.
          data.writeStrongBinder((c.a.a.a.a_2) session);
          this.remote.transact(3, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          // Both Parcels are recycled in finally so they go back to the pool even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean warmup(long warmupFlags) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          data.writeLong(warmupFlags);
          this.remote.transact(2, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean mayLaunchUrl(c.a.a.a session, Uri url, Bundle extras, List<Bundle> otherLikelyBundles) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          // Unlike newSession, a null session is allowed here and is written as a null binder.
          data.writeStrongBinder(session != null ? (c.a.a.a.a_2) session : null);
          // Each nullable Parcelable is preceded by a 1 or 0 presence flag so the reader knows
          // whether a value follows, and the write order has to match the order the receiver reads
          // in.
          if (url != null) {
            data.writeInt(1);
            url.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          if (extras != null) {
            data.writeInt(1);
            extras.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          // Android writes a null list as a length of -1, so a missing list can be told apart from
          // an empty one.
          data.writeTypedList(otherLikelyBundles);
          this.remote.transact(4, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

}
