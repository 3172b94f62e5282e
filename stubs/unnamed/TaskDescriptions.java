// Stand-in for the Flutter embedding's task-description helper of PlatformPlugin (the Flutter
// embedding is a host that no registry serves).
package unnamed;

import android.app.ActivityManager;

/** The recents-screen description from API 28 on. */
public final class TaskDescriptions {
    private TaskDescriptions() {
    }

    public static ActivityManager.TaskDescription create(int color, String label) {
        return new ActivityManager.TaskDescription(label, 0, color);
    }
}
