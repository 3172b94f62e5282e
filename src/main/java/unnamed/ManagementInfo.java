/*
 * Holds one ManagementMode, fixed at construction and not null-checked.
 */
package unnamed;

/** How a request's playback is managed. */
public final class ManagementInfo {
    public final ManagementMode mode;

    public ManagementInfo(ManagementMode mode) {
        this.mode = mode;
    }
}
