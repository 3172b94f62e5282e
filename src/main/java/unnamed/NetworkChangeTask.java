package unnamed;

import java.lang.ref.WeakReference;

/** A network type change for a bandwidth meter's listener. */
public final class NetworkChangeTask {
    public interface Monitor {
        int getNetworkType();
    }

    public final WeakReference<MeterListener> listenerRef;
    public final Monitor networkMonitor;

    public NetworkChangeTask(MeterListener listener, Monitor monitor) {
        this.listenerRef = new WeakReference<>(listener);
        this.networkMonitor = monitor;
    }
}
