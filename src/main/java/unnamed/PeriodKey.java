/*
 * Wraps one uid; with no equals override, two keys compare by identity.
 */
package unnamed;

/** Identifies a media period by its uid. */
public final class PeriodKey {
    public final Object uid;

    public PeriodKey(Object uid) {
        this.uid = uid;
    }
}
