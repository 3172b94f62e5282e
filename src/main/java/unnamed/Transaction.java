/*
 * Sending goes in two steps: obtain a Parcel, fill it, then pass it to transact with a code.
 */
package unnamed;

import android.os.Parcel;

/** Sends parcels to a remote service. */
public interface Transaction {
    Parcel obtainParcel();

    void transact(Parcel data, int code);
}
