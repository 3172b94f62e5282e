/*
 * Holds an activity's result code and optional Intent, and writes them to a Parcel in a fixed
 * order: the code, then a presence flag, then the Intent when present. toString shows RESULT_OK
 * and RESULT_CANCELED by name.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ActivityResult implements Parcelable
{
    /**
     * Creator that rebuilds instances from a Parcel; it must read in the order writeToParcel
     * writes: int code, int flag, then the Intent only when the flag is 1.
     */
    public static final Parcelable.Creator<ActivityResult> CREATOR;
    public final Intent data;
    public final int resultCode;
    
    static {
        CREATOR = new ResultCreator(0);
    }
    
    public ActivityResult(final Intent data, final int resultCode) {
        this.resultCode = resultCode;
        this.data = data;
    }
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("ActivityResult{resultCode=");
        final int resultCode = this.resultCode;
        String s;
        // Other codes print as numbers, so 1 prints as "1".
        if (resultCode != Activity.RESULT_OK) {
            if (resultCode != Activity.RESULT_CANCELED) {
                s = String.valueOf(resultCode);
            }
            else {
                s = "RESULT_CANCELED";
            }
        }
        else {
            s = "RESULT_OK";
        }
        sb.append(s);
        sb.append(", data=");
        sb.append(this.data);
        sb.append('}');
        return sb.toString();
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // A null parcel fails here with NullPointerException before anything is written.
        Objects.requireNonNull(parcel);
        parcel.writeInt(this.resultCode);
        final Intent data = this.data;
        // Writes 1 followed by the Intent, or 0 alone for a null Intent, so null survives the
        // round trip.
        parcel.writeInt(data == null ? 0 : 1);
        if (data != null) {
            data.writeToParcel(parcel, flags);
        }
    }
}
