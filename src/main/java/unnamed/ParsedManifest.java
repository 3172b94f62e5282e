/*
 * Holds a manifest's periods and total duration; getPeriodDurationMs derives each period's length
 * from the next period's start or, for the last period, from the total.
 */
package unnamed;

import java.util.List;

/** A parsed DASH manifest: static or dynamic, its duration (-9223372036854775807 if unknown) and periods. */
public class ParsedManifest {
    public final boolean dynamic;
    public final long durationMs;
    public final List periods;

    public ParsedManifest(boolean dynamic, long durationMs, List periods) {
        this.dynamic = dynamic;
        this.durationMs = durationMs;
        this.periods = periods;
    }

    public final ParsedPeriod getPeriod(int index) {
        return (ParsedPeriod) periods.get(index);
    }

    /** Up to the next period's start, or for the last one to the manifest's end. */
    public final long getPeriodDurationMs(int index) {
        if (index + 1 < periods.size()) {
            // Starts of 0 and 30000 give 30000.
            return getPeriod(index + 1).startMs - getPeriod(index).startMs;
        }
        // An unknown total stays unknown for the last period; otherwise a total of 60000 with a
        // last start of 45000 gives 15000.
        return durationMs == -9223372036854775807L ? durationMs : durationMs - getPeriod(index).startMs;
    }
}
