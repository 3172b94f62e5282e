/*
 * Three mutable boxed Long fields, each null until assigned.
 */
package unnamed;

/** Up to three limits; null means not set. */
public final class LimitSet {
    public Long primary;
    public Long secondary;
    public Long tertiary;
}
