/*
 * Parcelable wrapper that lets a result callback travel through a Parcel as a binder. Writing it
 * creates a ReceiverStub on first use, so results sent to that binder reach this object's
 * onReceiveResult. Reading it back yields the local IResultReceiver when the binder lives in this
 * process, or a Proxy for a remote one.
 */
package app.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
  public IResultReceiver receiver;

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<ResultReceiver> CREATOR = new Creator<>() {

    @Override
    public ResultReceiver createFromParcel(Parcel source) {
      return new ResultReceiver(source);
    }

    @Override
    public ResultReceiver[] newArray(int size) {
      return new ResultReceiver[size];
    }
  };

  public ResultReceiver(Parcel in) {
    IBinder binder = in.readStrongBinder();
    if (binder == null) {
      this.receiver = null;
    } else {
      // use the local implementation when present, otherwise proxy the remote binder
      IInterface local = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
      this.receiver = local instanceof IResultReceiver ? (IResultReceiver) local : new IResultReceiver.Stub.Proxy(binder);
    }
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The lock ensures that concurrent writes share one stub rather than each creating its own.
    synchronized (this) {
      if (this.receiver == null) {
        this.receiver = new ReceiverStub();
      }
      out.writeStrongBinder(this.receiver.asBinder());
    }
  }

  /**
   * This does nothing here; subclasses override it to handle the delivered result.
   */
  public void onReceiveResult(int resultCode, Bundle resultData) {
  }

  /**
   * As an inner class, each stub is tied to the ResultReceiver that created it, and
   * IResultReceiver.Stub reaches that owner through resultReceiver.
   */
  public class ReceiverStub extends IResultReceiver.Stub {
    final ResultReceiver resultReceiver = ResultReceiver.this;
  }
}
