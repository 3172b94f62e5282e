/*
 * Simulates a network change under Robolectric. It builds a NetworkCapabilities from a JSON list
 * of transport names and gives it to the ConnectivityManager shadow for the current active
 * network. The shadow then tells the registered callbacks. Each name maps to one transport type,
 * and any other name, such as "cellular", counts as cellular.
 */
package com.example.tvs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** A network change: new capabilities for the active network (the shadow tells the callbacks). */
public final class Networks {
    /**
     * Only static use.
     */
    private Networks() {
    }

    public static void change(Context context, JSONArray transports) throws JSONException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        for (int i = 0; i < transports.length(); i++) {
            // INTERNET is added only inside the loop. An empty array therefore gives capabilities
            // with no transport and no internet, which reads as offline.
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            String name = transports.getString(i);
            shadowOf(capabilities).addTransportType("wifi".equals(name) ? NetworkCapabilities.TRANSPORT_WIFI
                    : "ethernet".equals(name) ? NetworkCapabilities.TRANSPORT_ETHERNET
                    : "vpn".equals(name) ? NetworkCapabilities.TRANSPORT_VPN
                    : "bluetooth".equals(name) ? NetworkCapabilities.TRANSPORT_BLUETOOTH
                    : NetworkCapabilities.TRANSPORT_CELLULAR);
        }
        // Which network is active stays as the shadow already has it; only its capabilities
        // change.
        Network network = manager.getActiveNetwork();
        shadowOf(manager).setNetworkCapabilities(network, capabilities);
    }
}
