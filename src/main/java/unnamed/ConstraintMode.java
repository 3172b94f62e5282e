/*
 * Three tiers, ordered from the least to the most capable device.
 */
package unnamed;

/** The device capability tier. */
public enum ConstraintMode {
    CONSTRAINED,
    STANDARD,
    CAPABLE
}
