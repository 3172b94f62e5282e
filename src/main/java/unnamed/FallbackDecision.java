/*
 * The two outcomes for a decoder error: drop quality once, or fail.
 */
package unnamed;

/** Whether a decoder error steps quality down or fails. */
public enum FallbackDecision {
    DOWNGRADE_ONCE,
    FAIL
}
