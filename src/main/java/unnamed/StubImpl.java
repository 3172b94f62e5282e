/*
 * Sends one-way Binder calls. obtainParcel starts a parcel with the interface token, the caller
 * then writes the arguments, and transact sends and recycles the parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** A remote service's proxy: parcels start with its interface token and go one way to its binder. */
public final class StubImpl implements Transaction {
    private final IBinder remote;
    private final String descriptor;

    public StubImpl(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        // The token must come first, because the receiving stub checks it before it reads any
        // arguments.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    @Override
    public void transact(Parcel data, int code) {
        try {
            // One-way calls get no reply, so no reply parcel is passed and the call does not wait
            // for the remote side.
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            // The parcel is recycled whether the call succeeds or fails, so it must not be used
            // after transact.
            data.recycle();
        }
    }
}
