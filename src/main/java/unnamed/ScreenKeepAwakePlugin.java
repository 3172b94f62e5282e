/*
 * Keeps the screen on or lets it turn off when a wakelock request arrives on its message channel.
 * Attaching to an engine registers this object as the channel handler and creates the holder for
 * the activity. Attaching to an activity stores that activity in the holder, and detaching clears
 * it; the config-change callbacks reuse these same paths. setWakelock acts on the stored
 * activity's window flags.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

import java.util.Objects;

public final class ScreenKeepAwakePlugin implements EnginePlugin, ChannelNames, ActivityAware {
    public PluginHandler activityHolder;

    @Override
    public final void onAttachedToEngine(EngineBinding enginePluginBinding) {
        BinaryMessenger binaryMessenger = enginePluginBinding.messenger;
        // Throws NullPointerException if the binding has no messenger.
        Objects.requireNonNull(binaryMessenger);
        ChannelRegistrar.register(ChannelNames.WAKELOCK, binaryMessenger, this);
        // The holder exists only between engine attach and detach, so an activity attach outside
        // that span stores nothing.
        this.activityHolder = new PluginHandler(19, false);
    }

    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {
        BinaryMessenger binaryMessenger = binding.messenger;
        Objects.requireNonNull(binaryMessenger);
        // Registers null for the same channel, the counterpart of the registration made on attach.
        ChannelRegistrar.register(ChannelNames.WAKELOCK, binaryMessenger, null);
        this.activityHolder = null;
    }

    @Override
    public final void onAttachedToActivity(ActionHolder activityPluginBinding) {
        Objects.requireNonNull(activityPluginBinding);
        PluginHandler activityHolder = this.activityHolder;
        if (activityHolder != null) {
            // The binding is cast to ActivityRequest, so any other ActionHolder type fails with
            // ClassCastException.
            activityHolder.target = (HostActivity) ((ActivityRequest) activityPluginBinding).activity;
        }
    }

    @Override
    public final void onDetachedFromActivity() {
        PluginHandler activityHolder = this.activityHolder;
        if (activityHolder != null) {
            activityHolder.target = null;
        }
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActionHolder actionHolder) {
        Objects.requireNonNull(actionHolder);
        onAttachedToActivity(actionHolder);
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override // unnamed.ChannelNames
    public final void setWakelock(WakelockRequest wakelockRequest) throws NoActivityException {
        PluginHandler handle = this.activityHolder;
        // Throws NullPointerException when called while detached from the engine, since the holder
        // is then null.
        Objects.requireNonNull(handle);
        Activity activity = (HostActivity) handle.target;
        if (activity != null) {
            Objects.requireNonNull(activity);
            // The window is changed only when the flag differs from the request.
            boolean keepingScreenOn = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
            Boolean enabled = wakelockRequest.enabled;
            Objects.requireNonNull(enabled);
            if (!enabled.booleanValue()) {
                if (keepingScreenOn) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            } else if (!keepingScreenOn) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            // With no attached activity, the request fails rather than being kept for later.
            throw new NoActivityException();
        }
    }
}
