package unnamed;

/** A timeline. */
public abstract class MediaTimeline {
    public abstract boolean isEmpty();

    public abstract PeriodInfo getPeriodByUid(Object uid, PeriodInfo period);
}
