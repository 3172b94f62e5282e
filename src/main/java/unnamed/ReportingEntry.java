/*
 * Holds one static instance that must be assigned before getInstance is called. Until then,
 * getInstance throws NullPointerException with the component-missing message.
 */
package unnamed;

/** Crashlytics' entry point. */
public final class ReportingEntry {
    public static ReportingEntry instance;
    public final ReportingCore core;

    public ReportingEntry(ReportingCore core) {
        this.core = core;
    }

    public static ReportingEntry getInstance() {
        if (instance == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        return instance;
    }
}
