/*
 * Handles a profiling result by creating a marker file for the session whose name records the
 * trigger type: 8 gives trigger-type-anomaly, 7 gives trigger-type-oom, and any other type gives
 * trigger-type-unknown. The file comes from fileStore.getSessionFile with the session id.
 */
package unnamed;

import android.os.ProfilingResult;
import android.util.Log;

import java.io.IOException;
import java.util.function.Consumer;

public final class TriggerFileCreator implements Consumer {
    public final SessionStorage sessionStorage;
    public final String sessionId;

    public TriggerFileCreator(SessionStorage sessionStorage, String sessionId) {
        this.sessionStorage = sessionStorage;
        this.sessionId = sessionId;
    }

    @Override
    public final void accept(Object result) {
        int triggerType = ProfilingResults.triggerType((ProfilingResult) result);
        String fileName = triggerType == 8 ? "trigger-type-anomaly" : triggerType == 7 ? "trigger-type-oom" : "trigger-type-unknown";
        try {
            // createNewFile returns false when the file already exists. A repeated trigger type
            // for a session therefore leaves one file and only logs, at debug level when that
            // level is enabled.
            if (!this.sessionStorage.fileStore.getSessionFile(this.sessionId, fileName).createNewFile()) {
                String message = "Trigger file " + fileName + " exists for session: " + this.sessionId;
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", message, null);
                }
            }
        } catch (IOException e) {
            // An IOException is logged as an error and not rethrown.
            Log.e("FirebaseCrashlytics", "Unable to touch trigger file ".concat(fileName), null);
        }
    }
}
