/*
 * A Binder that passes one value from every incoming transaction to its completer.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;

/** The binder a remote service answers through: the first value it sends completes the completer. */
public final class StatusCallback extends Binder {
    private final Completer completer;

    public StatusCallback(Completer completer) {
        this.completer = completer;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Reads one value with this class's class loader. The transaction code and flags are never
        // checked, and every call returns true.
        completer.complete(data.readValue(StatusCallback.class.getClassLoader()));
        return true;
    }
}
