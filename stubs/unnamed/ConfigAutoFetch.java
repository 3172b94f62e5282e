package unnamed;

/**
 * Stands in for Remote Config's real-time auto-fetch (Firebase is not served here): the fetch
 * handler (ConfigFetchHandler), the activated-config cache (ConfigCacheClient) and the
 * ScheduledExecutorService retries run on.
 */
public final class ConfigAutoFetch {
    public final Object fetchHandler;
    public final Object activatedCache;
    public final Object executor;

    public ConfigAutoFetch(Object fetchHandler, Object activatedCache, Object executor) {
        this.fetchHandler = fetchHandler;
        this.activatedCache = activatedCache;
        this.executor = executor;
    }
}
