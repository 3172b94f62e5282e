/*
 * When run, writes the captured flag into the service's collectionEnabled field; building the task
 * changes nothing until it runs.
 */
package unnamed;

/** Sets analytics data collection on or off. */
public final class ToggleTask implements Runnable {
    public final ServiceQueue service;
    public final boolean enabled;

    public ToggleTask(ServiceQueue service, boolean enabled) {
        this.service = service;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        service.collectionEnabled = enabled;
    }
}
