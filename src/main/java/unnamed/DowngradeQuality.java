/*
 * A stateless singleton that stands for the decision to drop one quality step.
 */
package unnamed;

/** Live evaluation: one quality step down. */
public final class DowngradeQuality {
    public static final DowngradeQuality INSTANCE = new DowngradeQuality();
}
