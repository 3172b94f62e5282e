/*
 * Reports the active network's transport list to an EventSink. onListen stores the sink, registers
 * a default network callback holding this handler, and posts the current list to the main thread.
 * onCancel unregisters that callback. Broadcasts received here send a freshly read list, but only
 * once a sink has been set.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class NetworkStatusHandler extends BroadcastReceiver implements StreamHandler {
   public NetworkCallbackListener callback;
   public EventSink sink;
   public final Handler mainHandler = new Handler(Looper.getMainLooper());
   public final ConnectivityHelper networkHelper;

   public NetworkStatusHandler(ConnectivityHelper networkHelper) {
      this.networkHelper = networkHelper;
   }

   @Override
   public final void onListen(EventSink sink) {
      this.sink = sink;
      NetworkCallbackListener listener = new NetworkCallbackListener(this);
      this.callback = listener;
      ConnectivityManager manager = (ConnectivityManager)this.networkHelper.connectivityManager;
      manager.registerDefaultNetworkCallback(listener);
      NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
      ArrayList transports = ConnectivityHelper.toTransportList(capabilities);
      // Posting to the main looper makes the first report arrive on the main thread, after
      // onListen returns.
      this.mainHandler.post(new TaskRunnable(this, 10, transports));
   }

   @Override
   public final void onCancel() {
      NetworkCallbackListener listener = this.callback;
      if (listener != null) {
         try {
            ((ConnectivityManager)this.networkHelper.connectivityManager).unregisterNetworkCallback(listener);
         } catch (Exception e) {
            // failures while unregistering are ignored
         } finally {
            // Cleared in finally so the callback is dropped even when unregistering throws, and a
            // repeated onCancel does nothing.
            this.callback = null;
         }
      }
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      EventSink sink = this.sink;
      if (sink != null) {
         ConnectivityManager manager = (ConnectivityManager)this.networkHelper.connectivityManager;
         // Capabilities are read again at delivery time rather than reused from onListen.
         NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
         sink.send(ConnectivityHelper.toTransportList(capabilities));
      }
   }
}
