/*
 * Gathers the mutable state of one content-steering refresh: the manifest uri, the latest
 * manifest, a timer, a loader holder and one listener. The timer is built on the same handler the
 * callbacks run on. eventInfo turns a finished manifest load into a LoadInfo for reporting.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

/** Keeps a content-steering manifest fresh: its uri, the last manifest, timer, loader and listeners. */
public final class SteeringTracker {
    public interface Listener {
        void onManifest(SteeringManifest manifest);

        void onError(java.io.IOException error, boolean fatal);

        void onRefresh(Uri uri);
    }

    public boolean active = true;
    public final EventDispatcher events;
    public SteeringManifest manifest;
    public final Handler callbacks;
    public Uri uri;
    public final TimerHandler timer;
    public final ValueHolder loader = new ValueHolder();
    public Listener listener;

    public SteeringTracker(Uri uri, Handler callbacks, EventDispatcher events) {
        this.uri = uri;
        this.callbacks = callbacks;
        this.events = events;
        this.timer = new TimerHandler(callbacks);
    }

    public static LoadInfo eventInfo(ManifestLoad load, long elapsedRealtimeMs, long loadDurationMs) {
        // The byte count is read from the load's data source at the moment of the call.
        return new LoadInfo(load.uri, elapsedRealtimeMs, loadDurationMs, load.dataSource.bytesRead);
    }
}
