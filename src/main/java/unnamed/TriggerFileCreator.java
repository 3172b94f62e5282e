package unnamed;

import android.os.ProfilingResult;
import android.util.Log;

import java.io.IOException;
import java.util.function.Consumer;

public final class TriggerFileCreator implements Consumer {
    public final SessionStorage sessionStorage;
    public final String sessionId;

    public TriggerFileCreator(SessionStorage sessionStorage, String str) {
        this.sessionStorage = sessionStorage;
        this.sessionId = str;
    }

    @Override
    public final void accept(Object obj) {
        SessionStorage sessionStorage = this.sessionStorage;
        String str = this.sessionId;
        int triggerType = ProfilingResults.triggerType((ProfilingResult) obj);
        // Type 8 maps to anomaly and type 7 to OOM. Every other type shares the unknown name.
        String str2 = triggerType == 8 ? "trigger-type-anomaly" : triggerType == 7 ? "trigger-type-oom" : "trigger-type-unknown";
        try {
            // False means the file already exists. That case is only logged, and only when debug
            // logging is enabled.
            if (!sessionStorage.fileStore.getSessionFile(str, str2).createNewFile()) {
                String message = "Trigger file " + str2 + " exists for session: " + str;
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", message, null);
                }
            }
        } catch (IOException e) {
            // A failure to create the file is logged and not rethrown, and the exception itself is
            // not attached to the log entry.
            Log.e("FirebaseCrashlytics", "Unable to touch trigger file ".concat(str2), null);
        }
    }
}
