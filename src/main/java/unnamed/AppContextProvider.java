/*
 * Immutable holder of one Context, which it gives out as is.
 */
package unnamed;

import android.content.Context;

/** Hands out the context it was made with. */
public final class AppContextProvider {
    public final Context context;

    public AppContextProvider(Context context) {
        this.context = context;
    }
}
