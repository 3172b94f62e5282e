/*
 * A Runnable that, depending on kind, runs a work item or hands a steering manifest to the
 * listener of the handler's tracker.
 */
package unnamed;

/** Work a PluginHandler defers: kind 17 runs a work item, 18 hands a loaded steering manifest on. */
public final class DeferredAction implements Runnable {
    public final PluginHandler handler;
    public final int kind;
    public final Object value;

    public DeferredAction(PluginHandler handler, int kind, Object value) {
        this.handler = handler;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 17) {
            ((WorkItem) value).run();
            return;
        }
        // Any kind other than 17 takes the manifest path, so handler.target must then be a
        // SteeringTracker and value a SteeringManifest.
        SteeringTracker tracker = (SteeringTracker) handler.target;
        // If no listener is set, the manifest is dropped.
        if (tracker.listener != null) {
            tracker.listener.onManifest((SteeringManifest) value);
        }
    }
}
