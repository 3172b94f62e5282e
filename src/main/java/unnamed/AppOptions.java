/*
 * Builds the options from the app's string resources.
 */
package unnamed;

import android.content.Context;

/** Firebase options read from resources. */
public final class AppOptions {
    public final String applicationId;
    public final String apiKey;

    public AppOptions(String applicationId, String apiKey) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
    }

    /** Null when the app's resources name no google_app_id. */
    public static AppOptions fromResource(Context context) {
        // getIdentifier returns 0 for a missing resource. Without google_app_id there are no
        // options at all, while a missing google_api_key only leaves apiKey null.
        int id = context.getResources().getIdentifier("google_app_id", "string", context.getPackageName());
        if (id == 0) {
            return null;
        }
        int key = context.getResources().getIdentifier("google_api_key", "string", context.getPackageName());
        return new AppOptions(context.getString(id), key == 0 ? null : context.getString(key));
    }
}
