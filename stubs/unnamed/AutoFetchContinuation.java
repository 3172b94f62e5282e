package unnamed;

/**
 * Stands in for Remote Config's step after a real-time fetch attempt (Firebase is not served here):
 * it gets the finished tasks once both are done. With no server there is no newer template to
 * activate, so it makes no further attempt and gives no result.
 */
public final class AutoFetchContinuation {
    public final ConfigAutoFetch owner;
    public final PlayServicesTask fetch;
    public final ActivatedConfigsTask activated;
    public final long targetVersion;
    public final int remainingAttempts;

    public AutoFetchContinuation(ConfigAutoFetch owner, PlayServicesTask fetch, ActivatedConfigsTask activated, long targetVersion, int remainingAttempts) {
        this.owner = owner;
        this.fetch = fetch;
        this.activated = activated;
        this.targetVersion = targetVersion;
        this.remainingAttempts = remainingAttempts;
    }

    public Object then(PlayServicesTask finished) {
        return null;
    }
}
