/*
 * Counts failures and checks the limit. Both methods lock the instance, so counting and checking
 * see one consistent count across threads.
 */
package unnamed;

import java.io.IOException;

import kotlin.jvm.functions.Function0;

/** Counts a managed client's failures; retries stop once they pass the options' limit. */
public final class RetryLimiter {
    private final Options options;
    private final Function0<Long> clock;
    private int failures;
    public long lastFailureMs;
    public int lastFailureCode;

    public RetryLimiter(Options options, Function0<Long> clock) {
        this.options = options;
        this.clock = clock;
    }

    public synchronized void reportFailure(IOException error, int code) {
        failures++;
        lastFailureMs = clock.invoke();
        lastFailureCode = code;
    }

    /**
     * With maxRetries 2, this holds at zero failures and after the first and second (1 and 2 are
     * <= 2). It turns false at the third.
     */
    public synchronized boolean allowRetry() {
        return failures <= options.maxRetries;
    }
}
