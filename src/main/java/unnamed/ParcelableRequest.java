/*
 * Requests implement writeToParcel to serialize themselves, and the flags come through from the
 * caller.
 */
package unnamed;

import android.os.Parcel;

/** A request sent over a binder. */
public interface ParcelableRequest {
    void writeToParcel(Parcel parcel, int flags);
}
