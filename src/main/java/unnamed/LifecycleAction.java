/*
 * A plain enum of eight constants, NONE first; ordinals follow declaration order.
 */
package unnamed;

/** What the playback focus machine asks the controller to do. */
public enum LifecycleAction {
    NONE,
    KEEP_PLAYER_DETACH_VIDEO,
    SHRINK_BUFFERS,
    RELEASE_AND_SAVE,
    REBUILD_IF_INTENDED,
    PAUSE_KEEP_RESOURCES,
    RESUME,
    DISPOSE
}
