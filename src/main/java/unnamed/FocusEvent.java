/*
 * Lists the focus machine's inputs, from UI, memory and lifecycle signals through audio focus and
 * user commands to disposal.
 */
package unnamed;

/** Events of the playback focus machine (PluginHandler.nextAction), in its ordinal order. */
public enum FocusEvent {
    UI_HIDDEN,
    MEMORY_LOW,
    BACKGROUND,
    FOCUS_LOSS,
    FOREGROUND,
    FOCUS_TRANSIENT_LOSS,
    FOCUS_GAIN,
    FOCUS_GRACE_EXPIRED,
    USER_PLAY,
    USER_PAUSE,
    DISPOSE
}
