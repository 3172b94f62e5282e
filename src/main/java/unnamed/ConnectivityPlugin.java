/*
 * Connects the connectivity helper to two Flutter channels when the engine attaches, and removes
 * both handlers when it detaches. "check" calls are answered from the active network's
 * capabilities through ConnectivityHelper.toTransportList. Any other method is reported as not
 * implemented.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * connectivity_plus's plug-in: "check" on its method channel answers the active network's transport
 * list, and its event channel streams that list (NetworkStatusHandler).
 */
public final class ConnectivityPlugin implements EnginePlugin, CallHandler {
    public static final String METHODS = "dev.fluttercommunity.plus/connectivity";
    public static final String STATUS = "dev.fluttercommunity.plus/connectivity_status";
    public ConnectivityHelper helper;
    public NetworkStatusHandler status;

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        helper = new ConnectivityHelper(binding.context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The helper is made first because the status handler is built on it.
        status = new NetworkStatusHandler(helper);
        new CallChannel(binding.messenger, METHODS).setMethodCallHandler(this);
        new EventChannel(binding.messenger, STATUS).setStreamHandler(status);
    }

    @Override
    public void onDetachedFromEngine(EngineBinding binding) {
        // Setting null handlers on new channel objects with the same names clears the handlers
        // that onAttachedToEngine set.
        new CallChannel(binding.messenger, METHODS).setMethodCallHandler(null);
        new EventChannel(binding.messenger, STATUS).setStreamHandler(null);
        status.onCancel();
    }

    @Override
    public void onMethodCall(MethodInvocation call, ReplyCallback result) {
        if (!"check".equals(call.method)) {
            result.notImplemented();
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) helper.connectivityManager;
        // Null capabilities are answered as ["none"] by toTransportList.
        result.success(ConnectivityHelper.toTransportList(manager.getNetworkCapabilities(manager.getActiveNetwork())));
    }
}
