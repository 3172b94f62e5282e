/*
 * Packs the track pipeline's small functions into one class chosen by kind, used either as a
 * Function1 or as a Comparator. invoke returns false for any kind it does not handle, 10 included.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;

import kotlin.jvm.functions.Function1;

/**
 * The functions of the controller's track pipeline, by kind: 10 no group is a gap group, 12 the
 * group is video, 13 a group's formats, 14 a format's bitrate (null when unknown), 4 the value is
 * null; as comparator, 5 orders numbers from the highest down.
 */
public final class FilterFunction implements Function1<Object, Object>, Comparator<Object> {
    public final int kind;

    public FilterFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 12:
                return ((TrackGroupInfo) value).group.type == 2;
            case 13:
                return Arrays.asList(((TrackGroupInfo) value).group.formats);
            case 14:
                return TrackChecks.positiveOrNull(((FormatInfo) value).bitrate);
            case 4:
                return value == null;
            default:
                return false;
        }
    }

    @Override
    public int compare(Object first, Object second) {
        // Sorts in descending order by comparing second to first, so 5 comes before 3. Values are
        // read as long, so fractions are dropped before comparing.
        return Long.compare(((Number) second).longValue(), ((Number) first).longValue());
    }
}
