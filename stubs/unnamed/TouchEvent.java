// Stand-in for the Flutter embedding's PlatformViewsChannel.PlatformViewTouch (the Flutter embedding
// is a host that no registry serves).
package unnamed;

/** One touch call's sixteen values. */
public final class TouchEvent {
    public final int viewId;
    public final Number downTime;
    public final Number eventTime;
    public final int action;
    public final int pointerCount;
    public final Object pointerProperties;
    public final Object pointerCoords;
    public final int metaState;
    public final int buttonState;
    public final float xPrecision;
    public final float yPrecision;
    public final int deviceId;
    public final int edgeFlags;
    public final int source;
    public final int flags;
    public final long motionEventId;

    public TouchEvent(Integer viewId, Number downTime, Number eventTime, Integer action, Integer pointerCount,
            Object pointerProperties, Object pointerCoords, Integer metaState, Integer buttonState, float xPrecision,
            float yPrecision, Integer deviceId, Integer edgeFlags, Integer source, Integer flags, long motionEventId) {
        this.viewId = viewId;
        this.downTime = downTime;
        this.eventTime = eventTime;
        this.action = action;
        this.pointerCount = pointerCount;
        this.pointerProperties = pointerProperties;
        this.pointerCoords = pointerCoords;
        this.metaState = metaState;
        this.buttonState = buttonState;
        this.xPrecision = xPrecision;
        this.yPrecision = yPrecision;
        this.deviceId = deviceId;
        this.edgeFlags = edgeFlags;
        this.source = source;
        this.flags = flags;
        this.motionEventId = motionEventId;
    }
}
