/*
 * Identifies a period by uid plus ad group index; matches compares both, the uid by equals, so a
 * null uid throws.
 */
package unnamed;

/** A period's id. */
public final class PeriodId {
    public final Object periodUid;
    public final int adGroupIndex;

    public PeriodId(Object periodUid, int adGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
    }

    public boolean isAd() {
        // An index of -1 marks content; any other index, even 0, is an ad.
        return adGroupIndex != -1;
    }

    public boolean matches(PeriodId other) {
        return periodUid.equals(other.periodUid) && adGroupIndex == other.adGroupIndex;
    }
}
