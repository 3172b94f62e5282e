// Placeholder for src/main/java/unnamed/PlaybackController.java until that file joins the build
// (issue 5): it holds only what DispatchRunnable reads. Delete this file when the real one comes in.
package unnamed;

/** The controller's focus machine (a PluginHandler of role 21) and its stop. */
public class PlaybackController {
    public PluginHandler focusManager;
    public boolean stopped;

    public final void stopPlayback() {
        stopped = true;
    }
}
