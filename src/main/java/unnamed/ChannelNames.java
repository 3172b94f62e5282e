/*
 * setWakelock takes a WakelockRequest and may throw NoActivityException, which ChannelRegistrar's
 * handler answers as an error reply.
 */
package unnamed;

/**
 * The wakelock plug-in's host API (wakelock_plus's WakelockPlusApi); WAKELOCK names its toggle
 * channel.
 */
public interface ChannelNames {
    String WAKELOCK = "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle";

    void setWakelock(WakelockRequest request) throws NoActivityException;
}
