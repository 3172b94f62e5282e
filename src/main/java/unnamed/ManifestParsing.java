/*
 * Pulls only the MPD and Period timing attributes out of DASH XML, turns each xs:duration into an
 * exact TimeValue fraction, and works out every period's start, end and media end from them.
 * parseTiming walks the tags once with an XmlPullParser to collect raw start and duration pairs,
 * then a second pass fills the gaps from neighbouring periods and the total. parseDuration does
 * its arithmetic in BigDecimal, so nothing is rounded.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** Reads a manifest's timing exactly, before the full parse, and resolves its URLs. */
public final class ManifestParsing {
    /**
     * Groups 1 to 5 are whole years, months, days, hours and minutes; group 6 is seconds with an
     * optional fraction.
     */
    private static final Pattern DURATION = Pattern.compile(
            "P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?");
    /**
     * Seconds per unit for groups 1 to 5; a year counts as 365 days and a month as 30, whatever
     * the calendar.
     */
    private static final long[] SECONDS = {365L * 86400, 30L * 86400, 86400, 3600, 60};

    private ManifestParsing() {
    }

    public static String resolveUrl(String base, String reference) {
        return UriUtils.resolve(base, reference);
    }

    /** An xs:duration as an exact time; null when absent. */
    public static TimeValue parseDuration(String text) throws ParserException {
        // A missing attribute is not an error; null means not given.
        if (text == null) {
            return null;
        }
        Matcher matcher = DURATION.matcher(text.trim());
        // Every part of the pattern is optional, so it alone would accept P and PT, which name no
        // amount; both are refused, as is anything else the pattern rejects, such as -PT1S.
        if (!matcher.matches() || text.trim().equals("P") || text.trim().endsWith("T")) {
            throw new ParserException("Bad duration: " + text);
        }
        BigDecimal seconds = BigDecimal.ZERO;
        for (int i = 0; i < 5; i++) {
            if (matcher.group(i + 1) != null) {
                // E.g. P1DT2H adds 1*86400 + 2*3600 = 93600 seconds.
                seconds = seconds.add(new BigDecimal(matcher.group(i + 1)).multiply(BigDecimal.valueOf(SECONDS[i])));
            }
        }
        if (matcher.group(6) != null) {
            seconds = seconds.add(new BigDecimal(matcher.group(6)));
        }
        // The decimal becomes unscaled over 10^scale: PT1.5S gives 15 and scale 1, so 15/10
        // seconds, and whole seconds keep a denominator of 1.
        return new TimeValue(seconds.unscaledValue(), BigInteger.TEN.pow(seconds.scale()));
    }

    /**
     * Each period starts at its start attribute or where the one before it ends, and ends where
     * the next starts, or at the manifest's end; its media ends after its own duration if that is
     * sooner. A period whose end cannot be known is refused.
     */
    public static TimingInfo parseTiming(byte[] bytes) throws XmlPullParserException, java.io.IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        // A null encoding lets the parser detect it from the document.
        parser.setInput(new ByteArrayInputStream(bytes), null);
        TimeValue total = null;
        ArrayList<TimeValue[]> declared = new ArrayList<>();
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            if ("MPD".equals(parser.getName())) {
                // With no mediaPresentationDuration this is null, and the last period's end is
                // used instead.
                total = parseDuration(parser.getAttributeValue(null, "mediaPresentationDuration"));
            } else if ("Period".equals(parser.getName())) {
                // Each entry is {start, duration}, and either may be null; tags match by local
                // name because the parser is namespace-aware.
                declared.add(new TimeValue[]{parseDuration(parser.getAttributeValue(null, "start")),
                        parseDuration(parser.getAttributeValue(null, "duration"))});
            }
        }
        ArrayList<PeriodInfo> periods = new ArrayList<>();
        TimeValue start = TimeValue.ZERO;
        for (int i = 0; i < declared.size(); i++) {
            TimeValue[] period = declared.get(i);
            if (period[0] != null) {
                // A declared start replaces the running start; otherwise the period begins where
                // the previous one ended, or at zero for the first.
                start = period[0];
            }
            // The end comes from the next period's declared start, else this period's start plus
            // its duration, else the manifest total. E.g. starts 0 and 30 with a total of 50: the
            // first ends at 30, the second at 50.
            TimeValue end = i + 1 < declared.size() && declared.get(i + 1)[0] != null ? declared.get(i + 1)[0]
                    : period[1] != null ? start.plus(period[1]) : total;
            // An unknown end, or one not after the start (a zero or negative length), rejects the
            // whole manifest.
            if (end == null || end.order(start) <= 0) {
                throw new ParserException("Period end unknown");
            }
            // The media end is start plus duration only when that falls before end: start 0, next
            // start 30 and duration 25 give a media end of 25.
            TimeValue mediaEnd = period[1] != null && start.plus(period[1]).order(end) < 0 ? start.plus(period[1]) : end;
            periods.add(new PeriodInfo(start, end, mediaEnd));
            start = end;
        }
        if (total == null) {
            // The last period's end becomes the total.
            total = start;
        }
        // No periods, or a total of zero or less, means the manifest has no usable timing.
        if (periods.isEmpty() || total.order(TimeValue.ZERO) <= 0) {
            throw new ParserException("No timing");
        }
        return new TimingInfo(total, periods);
    }
}
