/*
 * Abstract timeline of windows and periods: each lookup takes a holder object from the caller and
 * returns one, and periods can be mapped from index to uid and back.
 */
package unnamed;

/** A timeline. */
public abstract class MediaTimeline {
    public abstract boolean isEmpty();

    public abstract PeriodInfo getPeriodByUid(Object uid, PeriodInfo period);

    public abstract WindowInfo getWindow(int windowIndex, WindowInfo window, long defaultPositionProjectionUs);

    public abstract PeriodInfo getPeriod(int periodIndex, PeriodInfo period, boolean setIds);

    public abstract Object getUidOfPeriod(int periodIndex);

    public abstract int getIndexOfPeriod(Object uid);
}
