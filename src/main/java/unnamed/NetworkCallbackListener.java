/*
 * Relays connectivity callbacks to a NetworkStatusHandler by posting tasks on its main handler, so
 * the handler's work runs on that handler's thread instead of the callback thread. Availability
 * and capability changes post the transport list read from the network's capabilities; a lost
 * network posts a different task after 500 ms.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkCallbackListener extends ConnectivityManager.NetworkCallback
{
    public final NetworkStatusHandler monitor;
    
    public NetworkCallbackListener(final NetworkStatusHandler monitor) {
        super();
        this.monitor = monitor;
    }
    
    @Override
    public final void onAvailable(final Network network) {
        final NetworkStatusHandler status = this.monitor;
        // On availability the capabilities are fetched from the ConnectivityManager, while
        // onCapabilitiesChanged uses the ones it is given.
        status.mainHandler.post(new TaskRunnable(status, 10, ConnectivityHelper.toTransportList(((ConnectivityManager)status.networkHelper.connectivityManager).getNetworkCapabilities(network))));
    }
    
    @Override
    public final void onCapabilitiesChanged(final Network network, final NetworkCapabilities networkCapabilities) {
        final NetworkStatusHandler status = this.monitor;
        status.mainHandler.post(new TaskRunnable(status, 10, ConnectivityHelper.toTransportList(networkCapabilities)));
    }
    
    @Override
    public final void onLost(final Network network) {
        final NetworkStatusHandler status = this.monitor;
        status.mainHandler.postDelayed(new SimpleTask(10, status), 500L);
    }
}
