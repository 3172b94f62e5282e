package unnamed;

/** Stand-in for Media3's SinglePeriodTimeline: no window, or one window holding one period. */
public final class ItemTimeline extends MediaTimeline {
    public static final ItemTimeline EMPTY = new ItemTimeline(null, null, -9223372036854775807L, -9223372036854775807L);
    final MediaItemInfo item;
    final Object periodUid;
    final long windowStartTimeMs;
    final long epochOffsetMs;

    public ItemTimeline(MediaItemInfo item, Object periodUid, long windowStartTimeMs, long epochOffsetMs) {
        this.item = item;
        this.periodUid = periodUid;
        this.windowStartTimeMs = windowStartTimeMs;
        this.epochOffsetMs = epochOffsetMs;
    }

    @Override
    public boolean isEmpty() {
        // SinglePeriodTimeline always holds one window; here a null item makes the timeline empty.
        return item == null;
    }

    @Override
    public WindowInfo getWindow(int index, WindowInfo window, long defaultPositionProjectionUs) {
        check(index);
        window.mediaItem = item;
        window.windowStartTimeMs = windowStartTimeMs;
        window.elapsedRealtimeEpochOffsetMs = epochOffsetMs;
        return window;
    }

    @Override
    public PeriodInfo getPeriod(int index, PeriodInfo period, boolean setIds) {
        check(index);
        // setIds is ignored and only this field is written; SinglePeriodTimeline also sets the uid
        // and the duration.
        period.positionInWindowUs = 0L;
        return period;
    }

    @Override
    public PeriodInfo getPeriodByUid(Object uid, PeriodInfo period) {
        return getPeriod(getIndexOfPeriod(uid), period, true);
    }

    @Override
    public Object getUidOfPeriod(int index) {
        check(index);
        return periodUid;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return !isEmpty() && periodUid.equals(uid) ? 0 : -1;
    }

    private void check(int index) {
        if (isEmpty() || index != 0) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
    }
}
