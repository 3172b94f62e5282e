/*
 * A loader reports each load through these calls; onLoadError alone answers, with a RetryDecision,
 * and is also given the error count.
 */
package unnamed;

import java.io.IOException;

/** Loader.Callback: a loader's reports on one load. */
public interface LoadCallback {
    void onLoadStarted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, int retryCount);

    void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs);

    void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

    RetryDecision onLoadError(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error,
            int errorCount);
}
