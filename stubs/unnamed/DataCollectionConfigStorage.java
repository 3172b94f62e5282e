// Stand-in for Firebase's data-collection setting store (Firebase can't be had here; nothing is sent anywhere).
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether automatic data collection is on for one Firebase app, kept on the device. */
public final class DataCollectionConfigStorage {
    public final SharedPreferences prefs;
    public final EventBus publisher;

    public DataCollectionConfigStorage(Context context, String persistenceKey, EventBus publisher) {
        // Firebase's store also reads the manifest's data-collection default at this point; this
        // one only opens the preferences.
        this.prefs = context.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
        this.publisher = publisher;
    }
}
