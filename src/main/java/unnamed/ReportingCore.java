/*
 * Wraps the session metadata in a Controller and a common task queue in Workers. It also records
 * the wall-clock time, in milliseconds, at which the core was constructed.
 */
package unnamed;

/** Crashlytics' core: its controller's metadata, its workers and start time. */
public final class ReportingCore {
    public static final class Controller {
        public final SessionMetadata metadata;

        public Controller(SessionMetadata metadata) {
            this.metadata = metadata;
        }
    }

    public static final class Workers {
        public final Object common;

        public Workers(Object common) {
            this.common = common;
        }
    }

    public final Controller controller;
    public final Workers workers;
    /**
     * Read once per instance, so it marks this object's creation, not the start of the process.
     */
    public final long startTimeMillis = System.currentTimeMillis();

    public ReportingCore(SessionMetadata metadata, TaskQueue common) {
        this.controller = new Controller(metadata);
        this.workers = new Workers(common);
    }
}
