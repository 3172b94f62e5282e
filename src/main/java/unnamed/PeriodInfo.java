package unnamed;

/** A period's position in its window (us). */
public final class PeriodInfo {
    public long positionInWindowUs;
}
