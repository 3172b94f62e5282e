// Stand-in for Firebase's heartbeat info storage (Firebase can't be had here; nothing is sent anywhere).
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The heartbeat preferences of one Firebase app, kept on the device. */
public final class HeartBeatInfoStorage {
    public final SharedPreferences prefs;

    public HeartBeatInfoStorage(Context context, String persistenceKey) {
        this.prefs = context.getSharedPreferences("FirebaseHeartBeat" + persistenceKey, Context.MODE_PRIVATE);
    }
}
