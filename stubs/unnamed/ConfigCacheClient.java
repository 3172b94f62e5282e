package unnamed;

/** Stands in for Remote Config's cache of activated configs (Firebase is not served here): get() reads it; it is empty. */
public final class ConfigCacheClient {
    public ActivatedConfigsTask get() {
        ActivatedConfigsTask task = new ActivatedConfigsTask();
        task.complete(null, null);
        return task;
    }
}
