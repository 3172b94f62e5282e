/*
 * Walks the XML once, top-down. Each element method reads its attributes on the start tag, loops
 * over children with next, passes each known child to a nested method and skips the rest. Base
 * URLs and segment bases flow down as parent values, so an element inherits only what its
 * ancestors declared earlier in the document. Each period's start chains from the previous
 * period's start and duration. All errors, checked or not, are rethrown unwrapped through
 * sneakyThrow.
 */
package unnamed;

import android.net.Uri;
import android.util.Pair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses a DASH manifest (MPD) into periods, adaptation sets and representations with their base
 * URLs and segments. Hooks for subclasses: parseRoot (MPD), parseRangeTag (Period),
 * parseDescriptors (BaseURL), buildAdaptationSet (each Representation), createSegmentRange (each
 * S of a SegmentTimeline). XML errors are thrown as they are.
 */
public class SegmentedManifestParser {
    /**
     * Long.MIN_VALUE + 1, which marks an absent time or duration throughout.
     */
    private static final long UNSET = -9223372036854775807L;

    public ParsedManifest parse(Uri uri, InputStream stream) throws java.io.IOException {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // A null encoding lets the pull parser detect the encoding from the stream itself.
            parser.setInput(stream, null);
            // Only a document whose first event is an MPD start tag is accepted; anything else
            // fails with ParserException before any parsing.
            if (parser.next() != XmlPullParser.START_TAG || !"MPD".equals(parser.getName())) {
                throw new ParserException("inputStream does not contain a valid media presentation description");
            }
            return parseRoot(parser, uri);
        } catch (Exception e) {
            // Every failure, including a checked IOException or ParserException, leaves with its
            // original type, not wrapped.
            throw SegmentedManifestParser.<RuntimeException>sneakyThrow(e);
        }
    }

    /** What a loader's stream gives, parsed. */
    public Object parse(Uri uri, SourceInputStream reader) throws java.io.IOException {
        // The reader is parsed as an InputStream, so it must be one.
        return parse(uri, (InputStream) reader);
    }

    public ParsedManifest parseRoot(XmlPullParser parser, Uri uri) {
        // Any type other than exactly "dynamic", including an absent one, is treated as static.
        boolean dynamic = "dynamic".equals(parser.getAttributeValue(null, "type"));
        long durationMs = durationMs(parser.getAttributeValue(null, "mediaPresentationDuration"), UNSET);
        // The manifest's own URI is the base that MPD BaseURLs resolve against, and the base used
        // when the MPD declares none.
        ArrayList<Descriptor> documentBase = new ArrayList<>(Collections.singletonList(new Descriptor(uri.toString())));
        ArrayList<Descriptor> baseUrls = new ArrayList<>();
        ArrayList<ParsedPeriod> periods = new ArrayList<>();
        // A static first period starts at 0 by default. A dynamic one has no default, so its first
        // Period needs a start attribute.
        long nextStartMs = dynamic ? UNSET : 0;
        while (next(parser, "MPD")) {
            if ("BaseURL".equals(parser.getName())) {
                baseUrls.addAll(parseDescriptors(parser, documentBase, false));
            } else if ("Period".equals(parser.getName())) {
                // Only MPD BaseURLs read before this Period apply to it, because elements are
                // handled in document order.
                Pair period = parseRangeTag(parser, baseUrls.isEmpty() ? documentBase : baseUrls, nextStartMs, UNSET, UNSET, UNSET, false);
                ParsedPeriod parsed = (ParsedPeriod) period.first;
                // For example, in a dynamic MPD a first Period without start throws "Unable to
                // determine start of period 0".
                if (parsed.startMs == UNSET) {
                    throw sneakyThrow(new ParserException("Unable to determine start of period " + periods.size()));
                }
                long periodDurationMs = (Long) period.second;
                // Static periods of 30000 and 20000 ms with no start attributes start at 0 and
                // 30000, leaving 50000. A period with no duration leaves the next start unknown,
                // so the next Period must state its own start.
                nextStartMs = periodDurationMs == UNSET ? UNSET : parsed.startMs + periodDurationMs;
                periods.add(parsed);
            } else {
                skip(parser);
            }
        }
        // A static MPD without mediaPresentationDuration takes the end of its last period, 50000
        // in the example above; a dynamic one keeps UNSET.
        if (durationMs == UNSET && nextStartMs != UNSET && !dynamic) {
            durationMs = nextStartMs;
        }
        return new ParsedManifest(dynamic, durationMs, periods);
    }

    /** A Period: the parsed period and its duration in ms. */
    public Pair parseRangeTag(XmlPullParser parser, ArrayList descriptorList, long endTime, long totalMs, long sequence,
            long repeatCount, boolean forPeriod) {
        String id = parser.getAttributeValue(null, "id");
        // endTime is the start used when the attribute is absent, which parseRoot sets to the
        // previous period's end.
        long startMs = durationMs(parser.getAttributeValue(null, "start"), endTime);
        long durationMs = durationMs(parser.getAttributeValue(null, "duration"), UNSET);
        ArrayList<Descriptor> baseUrls = new ArrayList<>();
        ArrayList<AdaptationGroup> groups = new ArrayList<>();
        SegmentedCaptionSegment segmentBase = null;
        while (next(parser, "Period")) {
            String name = parser.getName();
            if ("BaseURL".equals(name)) {
                baseUrls.addAll(parseDescriptors(parser, descriptorList, false));
            } else if ("AdaptationSet".equals(name)) {
                // An adaptation set inherits only a segment base that appeared earlier in this
                // Period; one declared after it is not seen.
                groups.add(parseAdaptationGroup(parser, baseUrls.isEmpty() ? descriptorList : baseUrls, segmentBase, durationMs));
            } else if (isSegmentBase(name)) {
                // A Period-level segment base is parsed with no parent, so it inherits nothing.
                segmentBase = parseSegmentBase(parser, null, durationMs);
            } else {
                skip(parser);
            }
        }
        // The duration goes into the pair as a boxed Long, UNSET when absent, and parseRoot
        // unboxes it.
        return Pair.create(new ParsedPeriod(id, startMs, groups), durationMs);
    }

    private AdaptationGroup parseAdaptationGroup(XmlPullParser parser, ArrayList parentBaseUrls, SegmentedCaptionSegment parentBase,
            long periodDurationMs) {
        String id = parser.getAttributeValue(null, "id");
        String contentType = parser.getAttributeValue(null, "contentType");
        String mimeType = parser.getAttributeValue(null, "mimeType");
        String codecs = parser.getAttributeValue(null, "codecs");
        ArrayList<Descriptor> baseUrls = new ArrayList<>();
        SegmentedCaptionSegment segmentBase = parentBase;
        ArrayList<AdaptationSet> representations = new ArrayList<>();
        // A set is video when contentType is video or its mimeType begins with video/; a
        // representation can still turn video on through its own mimeType.
        boolean video = "video".equals(contentType) || (mimeType != null && mimeType.startsWith("video/"));
        while (next(parser, "AdaptationSet")) {
            String name = parser.getName();
            if ("BaseURL".equals(name)) {
                baseUrls.addAll(parseDescriptors(parser, parentBaseUrls, true));
            } else if (isSegmentBase(name)) {
                // A segment base here is merged onto the one inherited from the Period, attribute
                // by attribute.
                segmentBase = parseSegmentBase(parser, segmentBase, periodDurationMs);
            } else if ("Representation".equals(name)) {
                representations.add(parseRepresentation(parser, baseUrls.isEmpty() ? parentBaseUrls : baseUrls, segmentBase,
                        mimeType, codecs, video, periodDurationMs));
            } else {
                skip(parser);
            }
        }
        // Track type 2 marks video sets, and every other set gets -1.
        return new AdaptationGroup(id, video ? 2 : -1, representations);
    }

    private AdaptationSet parseRepresentation(XmlPullParser parser, ArrayList parentBaseUrls, SegmentedCaptionSegment parentBase,
            String mimeType, String codecs, boolean video, long periodDurationMs) {
        CaptionFormatBuilder format = new CaptionFormatBuilder();
        format.id = parser.getAttributeValue(null, "id");
        // A representation's attributes override the set's; absent ones fall back to the set's
        // values.
        format.containerMimeType = attribute(parser, "mimeType", mimeType);
        format.codecs = attribute(parser, "codecs", codecs);
        // A missing number becomes -1. The parsed long is narrowed to int, so values beyond
        // Integer.MAX_VALUE wrap.
        format.bitrate = (int) number(parser, "bandwidth", -1);
        format.width = (int) number(parser, "width", -1);
        format.height = (int) number(parser, "height", -1);
        // This only turns video on, never off, so a video set stays video whatever its
        // representation says.
        video |= format.containerMimeType != null && format.containerMimeType.startsWith("video/");
        ArrayList<Descriptor> baseUrls = new ArrayList<>();
        SegmentedCaptionSegment segmentBase = parentBase;
        while (next(parser, "Representation")) {
            String name = parser.getName();
            if ("BaseURL".equals(name)) {
                baseUrls.addAll(parseDescriptors(parser, parentBaseUrls, false));
            } else if (isSegmentBase(name)) {
                segmentBase = parseSegmentBase(parser, segmentBase, periodDurationMs);
            } else {
                skip(parser);
            }
        }
        if (segmentBase == null) {
            // With no segment base anywhere up the chain, a SingleSegmentBase is used with null
            // initialization, timescale 1 and zero offsets and ranges.
            segmentBase = new SingleSegmentBase(null, 1, 0, 0, 0);
        }
        // SegmentTemplate also yields a SegmentList, so template-addressed video is SEGMENT_LIST
        // too. Video with a SegmentBase, or with none, is WHOLE_PERIOD, and non-video is NONE.
        format.kind = !video ? CoverageKind.NONE : segmentBase instanceof SegmentList ? CoverageKind.SEGMENT_LIST : CoverageKind.WHOLE_PERIOD;
        ParseInput input = new ParseInput(new CaptionFormat(format), baseUrls.isEmpty() ? parentBaseUrls : baseUrls, segmentBase, null,
                new ArrayList(), new ArrayList(), new ArrayList(), -1);
        return buildAdaptationSet(input, null, new ArrayList(), null, new ArrayList(), new ArrayList());
    }

    /** A BaseURL: its text resolved against each parent base URL (or as it is, when absolute). */
    public ArrayList parseDescriptors(XmlPullParser parser, ArrayList parentBaseUrls, boolean isGroup) {
        String text;
        try {
            // nextText leaves the parser on the BaseURL end tag, so the caller's next loop
            // continues past it without a skip.
            text = parser.nextText().trim();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        ArrayList<Descriptor> resolved = new ArrayList<>();
        // A URL with a scheme is kept as it is. A relative one becomes one descriptor per parent,
        // so two parent bases turn "v/" into two resolved entries, in parent order.
        if (Uri.parse(text).getScheme() != null || parentBaseUrls.isEmpty()) {
            resolved.add(new Descriptor(text));
            return resolved;
        }
        for (Object parent : parentBaseUrls) {
            resolved.add(new Descriptor(UriUtils.resolve(((Descriptor) parent).url, text)));
        }
        return resolved;
    }

    public AdaptationSet buildAdaptationSet(ParseInput input, String label, ArrayList labels, String drmSchemeType,
            ArrayList drmSchemeDatas, ArrayList inbandEventStreams) {
        // parseSegmentBase returns only SegmentList or SingleSegmentBase, so the cast below holds
        // for everything this parser builds; any other type would fail with ClassCastException.
        if (input.segmentBase instanceof SegmentList) {
            return new MultiSegmentSet(input.format, input.baseUrls, (SegmentList) input.segmentBase);
        }
        return new ContentComponent(input.format, input.baseUrls, (SingleSegmentBase) input.segmentBase);
    }

    /** One S of a segment timeline. */
    public SegmentRange createSegmentRange(long startOffset, long length) {
        return new SegmentRange(startOffset, length);
    }

    private static boolean isSegmentBase(String name) {
        return "SegmentBase".equals(name) || "SegmentList".equals(name) || "SegmentTemplate".equals(name);
    }

    /** SegmentBase, SegmentList or SegmentTemplate; values it leaves out come from the parent's. */
    private SegmentedCaptionSegment parseSegmentBase(XmlPullParser parser, SegmentedCaptionSegment parent, long periodDurationMs) {
        String name = parser.getName();
        // Only a SegmentList parent passes on numbering, duration, media template and timeline;
        // any parent passes timescale, offset, initialization and the initialization template.
        SegmentList parentList = parent instanceof SegmentList ? (SegmentList) parent : null;
        // All attributes are read while the parser still sits on the start tag, before the child
        // loop moves it on.
        long timescale = number(parser, "timescale", parent != null ? parent.timescale : 1);
        long timeOffset = number(parser, "presentationTimeOffset", parent != null ? parent.timeOffset : 0);
        long startNumber = number(parser, "startNumber", parentList != null ? parentList.startNumber : 1);
        long duration = number(parser, "duration", parentList != null ? parentList.duration : -1);
        String indexRange = parser.getAttributeValue(null, "indexRange");
        String mediaTemplate = attribute(parser, "media", parentList != null ? parentList.mediaTemplate : null);
        String initTemplate = attribute(parser, "initialization", parent != null ? parent.initializationTemplate : null);
        RangedUri initialization = parent != null ? parent.initialization : null;
        List timeline = parentList != null ? parentList.segments : null;
        ArrayList<RangedUri> media = "SegmentList".equals(name) ? new ArrayList<>() : null;
        while (next(parser, name)) {
            String child = parser.getName();
            if ("Initialization".equals(child)) {
                // skip consumes the child through its end tag, so anything nested in it is not
                // taken for a sibling.
                initialization = rangedUri(parser, "sourceURL", "range");
                skip(parser);
            } else if ("SegmentURL".equals(child)) {
                // media exists only for a SegmentList element, which is where SegmentURL children
                // belong.
                media.add(rangedUri(parser, "media", "mediaRange"));
                skip(parser);
            } else if ("SegmentTimeline".equals(child)) {
                // The period length is converted into this element's timescale: 60000 ms at
                // timescale 90000 gives 5400000 units.
                timeline = parseTimeline(parser, periodDurationMs == UNSET ? UNSET : periodDurationMs * timescale / 1000);
            } else {
                skip(parser);
            }
        }
        if ("SegmentBase".equals(name)) {
            // For a SegmentBase, indexRange is the only range kept; when absent it becomes start
            // 0, length 0.
            long[] range = range(indexRange);
            return new SingleSegmentBase(initialization, timescale, timeOffset, range[0], range[1]);
        }
        // A SegmentList with no SegmentURL of its own reuses its parent list's URLs.
        if ("SegmentList".equals(name) && media.isEmpty() && parentList != null) {
            media = (ArrayList<RangedUri>) parentList.mediaSegments;
        }
        // Templates are kept only for SegmentTemplate, so a SegmentList has null templates, and a
        // SegmentTemplate without a SegmentList parent has null media.
        return new SegmentList(initialization, "SegmentTemplate".equals(name) ? initTemplate : null, timescale, timeOffset,
                startNumber, duration, timeline, media, "SegmentTemplate".equals(name) ? mediaTemplate : null);
    }

    /** S elements: t (start, else the end of the one before), d, and r repeats (-1 to the period end). */
    private ArrayList<SegmentRange> parseTimeline(XmlPullParser parser, long periodEnd) {
        ArrayList<SegmentRange> segments = new ArrayList<>();
        // Without a t attribute, the first S starts at 0 and each later one starts where the
        // previous one ended.
        long time = 0;
        while (next(parser, "SegmentTimeline")) {
            if ("S".equals(parser.getName())) {
                time = number(parser, "t", time);
                long d = number(parser, "d", UNSET);
                long r = number(parser, "r", 0);
                // r of 2 gives three segments. A negative r repeats to the period end, rounded up:
                // periodEnd 5400000, t 0 and d 180000 give (5400000 + 179999) / 180000 = 30. With
                // the period end unknown it gives 1. With d missing or not positive, the count is
                // r + 1, so r of -1 gives none.
                long count = r >= 0 || d <= 0 ? r + 1 : periodEnd == UNSET ? 1 : (periodEnd - time + d - 1) / d;
                for (long i = 0; i < count; i++) {
                    segments.add(createSegmentRange(time, d));
                    time += d;
                }
            }
            // Every child, S or not, is skipped after reading, so the loop resumes at the next
            // sibling.
            skip(parser);
        }
        return segments;
    }

    private static RangedUri rangedUri(XmlPullParser parser, String urlAttribute, String rangeAttribute) {
        long[] range = range(parser.getAttributeValue(null, rangeAttribute));
        // A length of 0, as when the range attribute is absent, becomes -1.
        return new RangedUri(range[0], range[1] == 0 ? -1 : range[1], parser.getAttributeValue(null, urlAttribute));
    }

    /** "a-b" as start a and length b - a + 1; absent as 0, 0. */
    private static long[] range(String text) {
        if (text == null) {
            return new long[]{0, 0};
        }
        String[] parts = text.split("-");
        long start = Long.parseLong(parts[0]);
        // "100-199" gives start 100 and length 100, and a single number such as "500" gives length
        // -1. A non-numeric part throws NumberFormatException.
        return new long[]{start, parts.length == 2 ? Long.parseLong(parts[1]) - start + 1 : -1};
    }

    private static String attribute(XmlPullParser parser, String name, String fallback) {
        String value = parser.getAttributeValue(null, name);
        return value != null ? value : fallback;
    }

    private static long number(XmlPullParser parser, String name, long fallback) {
        String value = parser.getAttributeValue(null, name);
        // Values are trimmed before parsing; a non-numeric value throws NumberFormatException,
        // which parse rethrows unchanged.
        return value != null ? Long.parseLong(value.trim()) : fallback;
    }

    private static long durationMs(String text, long fallback) {
        try {
            TimeValue duration = ManifestParsing.parseDuration(text);
            // A null result from parseDuration takes the fallback.
            return duration != null ? duration.toUnits(1000, false) : fallback;
        } catch (ParserException e) {
            throw sneakyThrow(e);
        }
    }

    /** Moves to the next start tag inside the element named end; false at its end tag. */
    private static boolean next(XmlPullParser parser, String end) {
        try {
            while (true) {
                int type = parser.next();
                // Any start tag counts, even one nested deeper, so callers must handle or skip
                // every child they are given.
                if (type == XmlPullParser.START_TAG) {
                    return true;
                }
                // Text and end tags of other elements are passed over. End of document also stops
                // the loop, so truncated input ends it instead of running on.
                if (type == XmlPullParser.END_DOCUMENT || (type == XmlPullParser.END_TAG && end.equals(parser.getName()))) {
                    return false;
                }
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /** Skips the rest of the current element. */
    private static void skip(XmlPullParser parser) {
        try {
            // After nextText the parser sits on an end tag, and skip then does nothing.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                return;
            }
            // Depth counting: for <a><b/></a> starting on a, depth goes 1, then 2 on b, 1 at b's
            // end and 0 at a's end.
            for (int depth = 1; depth > 0; ) {
                int type = parser.next();
                depth += type == XmlPullParser.START_TAG ? 1 : type == XmlPullParser.END_TAG ? -1 : 0;
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave without a throws clause. Callers write
        // throw sneakyThrow(...) so the compiler sees that the statement ends there.
        throw (T) thrown;
    }
}
