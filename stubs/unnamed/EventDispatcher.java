// Stand-in for the Flutter embedding's SensitiveContentPlugin delegate (the Flutter embedding is a
// host that no registry serves); the load-event methods are Media3's MediaSourceEventListener
// dispatcher, which the code calls under the same name.
package unnamed;

import android.view.View;

import java.io.IOException;

/** Reads and sets the content sensitivity of the engine's view; passes load events to a listener. */
public class EventDispatcher {
    public interface LoadListener {
        void onLoad(String event, LoadInfo info, int dataType, IOException error, boolean cancelled);
    }

    public final View view;
    public LoadListener listener;

    public EventDispatcher(View view) {
        this.view = view;
    }

    public int currentSensitivity() {
        return view.getContentSensitivity();
    }

    public void applySensitivity(int level) {
        view.setContentSensitivity(level);
    }

    private void send(String event, LoadInfo info, int dataType, IOException error, boolean fatal) {
        if (listener != null) {
            listener.onLoad(event, info, dataType, error, fatal);
        }
    }

    public void loadStarted(LoadInfo info, int dataType, int retryCount) {
        send("started", info, dataType, null, false);
    }

    public void loadCompleted(LoadInfo info, int dataType) {
        send("completed", info, dataType, null, false);
    }

    public void loadCanceled(LoadInfo info, int dataType) {
        send("canceled", info, dataType, null, false);
    }

    public void loadError(LoadInfo info, int dataType, IOException error, boolean fatal) {
        send("error", info, dataType, error, fatal);
    }
}
