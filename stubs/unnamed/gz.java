package unnamed;

/**
 * Stands in for Remote Config's fetch handler (Firebase is not served here): d(attempt) starts a
 * fetch; with no server the task fails at once, and nothing is sent anywhere.
 */
public final class gz {
    public hv3 d(int attemptNumber) {
        hv3 task = new hv3();
        task.complete(null, new java.io.IOException("Remote Config is not served here (attempt " + attemptNumber + ")"));
        return task;
    }
}
