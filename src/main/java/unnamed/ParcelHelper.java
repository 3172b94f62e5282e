/*
 * A static helper that writes a callback binder into a parcel with writeStrongBinder; the class is
 * never instantiated.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

/** Writes values into parcels. */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static void writeCallback(Parcel parcel, IBinder callback) {
        parcel.writeStrongBinder(callback);
    }
}
