package unnamed;

/**
 * Stands in for Remote Config's fetch handler (Firebase is not served here): fetch(attempt) starts a
 * fetch; with no server the task fails at once, and nothing is sent anywhere.
 */
public final class ConfigFetchHandler {
    public PlayServicesTask fetch(int attemptNumber) {
        PlayServicesTask task = new PlayServicesTask();
        task.complete(null, new java.io.IOException("Remote Config is not served here (attempt " + attemptNumber + ")"));
        return task;
    }
}
