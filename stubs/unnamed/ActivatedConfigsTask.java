package unnamed;

/** Stands in for Play services' Task of Remote Config's activated configs (not served here). */
public final class ActivatedConfigsTask extends PlayServicesTask {
}
