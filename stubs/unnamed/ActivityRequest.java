// Stand-in for the Flutter embedding's ActivityPluginBinding implementation (the Flutter embedding is
// a host that no registry serves).
package unnamed;

/** The binding of the engine's plug-ins to one activity. */
public final class ActivityRequest implements ActionHolder {
    /**
     * Only the activity is held; Flutter's binding also takes activity-result, permission and
     * lifecycle listeners.
     */
    public final HostActivity activity;

    public ActivityRequest(HostActivity activity) {
        this.activity = activity;
    }
}
