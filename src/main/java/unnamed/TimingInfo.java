/*
 * Pairs an exact total duration with the list of periods, both stored as given.
 */
package unnamed;

import java.util.List;

/** A static manifest's exact duration and periods. */
public final class TimingInfo {
    public final TimeValue duration;
    public final List periods;

    public TimingInfo(TimeValue duration, List periods) {
        this.duration = duration;
        this.periods = periods;
    }
}
