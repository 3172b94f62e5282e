/*
 * Holds a list of time spans as it was passed in; nothing here sorts or checks it.
 */
package unnamed;

import java.util.List;

/** The spans of a period that hold video (the DASH video coverage), ordered by start. */
public final class TimeSpanList {
    public final List<TimeSpan> spans;

    public TimeSpanList(List<TimeSpan> spans) {
        this.spans = spans;
    }
}
