/*
 * Turns a network's capabilities into the list of transport names that the connectivity channels
 * report. It also holds the connectivity manager as an Object for callers to cast.
 */
package unnamed;

import android.net.NetworkCapabilities;

import java.util.ArrayList;

/**
 * connectivity_plus's Connectivity: the ConnectivityManager and the transport list of a network
 * ("wifi", "ethernet", "vpn", "mobile", "bluetooth", "other", or "none" without internet). future is
 * the result a callable task (TaskRunnable 18) completes, where the code uses this name for that.
 */
public final class ConnectivityHelper {
    public final Object connectivityManager;
    public Object future;

    public ConnectivityHelper(Object connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public static ArrayList toTransportList(NetworkCapabilities capabilities) {
        ArrayList<String> types = new ArrayList<>();
        // Null capabilities, or capabilities without internet, give only "none", even when a
        // transport is present.
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            types.add("none");
            return types;
        }
        // A network can carry several transports, so the checks do not stop at the first match;
        // for example, Wi-Fi under a VPN gives ["wifi", "vpn"], always in this fixed order. Wi-Fi
        // Aware also counts as "wifi".
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
            types.add("wifi");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            types.add("ethernet");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            types.add("vpn");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            types.add("mobile");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            types.add("bluetooth");
        }
        // A network with internet but none of these transports is reported as "other", so the list
        // is never empty.
        if (types.isEmpty()) {
            types.add("other");
        }
        return types;
    }
}
