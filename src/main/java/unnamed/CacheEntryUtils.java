/*
 * Static helpers only; the private constructor means nothing is instantiated.
 */
package unnamed;

import java.io.IOException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/** A context's job and its cancellation check; closes sources without letting a failed close hide what happened before. */
public final class CacheEntryUtils {
    private CacheEntryUtils() {
    }

    public static Job jobOf(CoroutineContext context) {
        // Returns null when the context holds no Job.
        return context.get(Job.Key);
    }

    public static void ensureActive(CoroutineContext context) {
        // Throws CancellationException once the context's job is cancelled; a context without a
        // job passes.
        JobKt.ensureActive(context);
    }

    public static void closeQuietly(ByteSource source) {
        // A null source is skipped and an IOException from close is dropped; other exceptions
        // still propagate.
        try {
            if (source != null) {
                source.close();
            }
        } catch (IOException ignored) {
        }
    }
}
