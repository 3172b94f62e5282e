/*
 * A chain of mutable nested holders; reading controller.pipeline.status.ready throws
 * NullPointerException wherever a link is still null.
 */
package unnamed;

/** A session whose controller's pipeline SwitchingTask kind 11 checks. */
public final class PipelineSession {
    public PipelineSession.Controller controller;

    public static final class Controller {
        public Pipeline pipeline;
    }

    public static final class Pipeline {
        public Status status;
    }

    public static final class Status {
        public boolean ready;
    }
}
