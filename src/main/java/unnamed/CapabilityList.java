/*
 * Immutable; holds the maximum channel count.
 */
package unnamed;

/** Audio capabilities. */
public final class CapabilityList {
    public final int maxChannelCount;

    public CapabilityList(int maxChannelCount) {
        this.maxChannelCount = maxChannelCount;
    }
}
