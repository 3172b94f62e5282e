/*
 * getParcelable takes the key first and returns what Bundle.getParcelable gives, which is null
 * when the key is absent.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

/** Bundle reads across API levels. */
public final class BundleHelper {
    private BundleHelper() {
    }

    public static Parcelable getParcelable(String key, Bundle bundle) {
        return bundle.getParcelable(key);
    }
}
