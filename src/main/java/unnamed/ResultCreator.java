/*
 * Rebuilds ActivityResult objects from a Parcel, reading the fields back in the order they were
 * written.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creators; kind 0 reads an ActivityResult in the order its writeToParcel writes it. */
public final class ResultCreator implements Parcelable.Creator {
    public final int kind;

    public ResultCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the result code, then a presence flag: 0 means no Intent follows, any other value
        // means the Intent's bytes come next.
        int resultCode = parcel.readInt();
        Intent data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
        return new ActivityResult(data, resultCode);
    }

    @Override
    public final Object[] newArray(int size) {
        // An array of nulls of the given size, as Parcelable.Creator requires.
        return new ActivityResult[size];
    }
}
