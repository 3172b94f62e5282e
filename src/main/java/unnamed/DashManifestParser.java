/*
 * Parses a static DASH manifest under strict size and feature limits and reports how each base URL
 * resolves. parse buffers the stream, pre-scans it with validateManifest, reads period timing with
 * ManifestParsing.parseTiming, then runs the inherited parser. The overrides feed attributes taken
 * from that timing into the inherited parser and build caption timelines. They share the per-parse
 * counters and budgets held in this object's fields. Afterwards parse walks every representation,
 * passes each base-URL-to-resolved-URL pair to the listener through checkAndAddEntry, and can pass
 * grouped parsed URLs to the callback. Each rejection surfaces as the same "Unsupported DASH
 * manifest." ParserException.
 */
package unnamed;

import android.net.Uri;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class DashManifestParser extends SegmentedManifestParser {

    // Formats a millisecond value as an ISO 8601 duration.
    public static String formatDuration(long duration) {
        long seconds = duration / 1000;
        long ms = duration % 1000;
        // Splits the value into whole seconds and a three-digit millisecond part, so 61005 gives
        // "PT61.005S" and 7 gives "PT0.007S".
        return "PT" + seconds + "." + StringsKt.padStart(String.valueOf(ms), 3, '0') + "S";
    }

    /**
     * Limits shared by the pre-scan and the parse. MAX_DURATION_MS bounds segment counts per
     * representation and S@r values, not a time. MAX_URI_LENGTH is a character count and
     * MAX_WORK_PER_ROOT a total character budget.
     */
    private static final int    MAX_ELEMENT_COUNT    = 100_000;
    private static final int    MAX_PROPERTY_COUNT   = 100_000;
    private static final long   MAX_DURATION_MS      = 100_000;
    private static final int    MAX_REP_ADAPTATION_SETS = 4096;
    private static final long   MAX_WORK_PER_ROOT    = 4L * 1024L * 1024L;
    private static final long   LARGE_MPD_THRESHOLD  = 2L * 1024L * 1024L;
    private static final long MAX_URI_LENGTH       = 8L * 1024L;
    private static final int    MAX_XML_DEPTH           = 64;

    /**
     * Timing read from the raw bytes before the inherited parse; parseRoot, parseRangeTag and
     * buildAdaptationSet all read it, and the result wraps it.
     */
    public TimingInfo timing;
    /**
     * Index of the next entry of timing.periods; parseRangeTag advances it once per period, and
     * buildAdaptationSet reads the entry just before it.
     */
    public int periodIndex;

    /**
     * Counts segment ranges made by createSegmentRange during one parse.
     */
    public int elementCount;
    /**
     * Counts URL mappings recorded by checkAndAddEntry during one parse.
     */
    public int propertyCount;

    /**
     * Running character total charged by accountBytes, capped at MAX_WORK_PER_ROOT for each parse.
     */
    public long totalSize;
    
    /**
     * Total SegmentList entries turned into timeline spans during one parse.
     */
    public int segmentCount;
    /**
     * Keyed by list identity, not equality, so each parent base-URL list keeps its own running
     * child count even when two lists hold equal entries.
     */
    public final IdentityHashMap sizeCache;

    /**
     * Either may be null; listener receives URL pairs and callback receives the grouped URL lists,
     * and each is skipped when null.
     */
    public final ManifestListener listener;
    public final ManifestCallback callback;

    public DashManifestParser(ManifestListener listener, ManifestCallback callback) {
        this.listener = listener;
        this.callback = callback;
        this.sizeCache = new IdentityHashMap();
    }

    @Override
    public final ParsedManifest parse(Uri uri, InputStream stream) throws IOException {
        // Reset all per-parse limits so one instance can parse manifests one after another;
        // periodIndex and segmentCount are reset later, just before the inherited parse.
        elementCount = 0;
        propertyCount = 0;
        sizeCache.clear();
        totalSize = 0L;
        
        // The manifest URI itself is charged to the character budget and must be at most 8192
        // characters long.
        accountBytes(uri.toString());

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (;;) {
            int n = stream.read(chunk, 0, 8192);
            if (n < 0) break;
            // Rejects once the buffered bytes would pass 2 MiB; a manifest of exactly 2 MiB is
            // still accepted.
            if (buffer.size() + n > LARGE_MPD_THRESHOLD) {
                throwUnsupported();
            }
            buffer.write(chunk, 0, n);
        }
        byte[] bytes = buffer.toByteArray();

        ParsedManifest result = null;
        try {
            // The pre-scan and timing read run over the full buffer first, so the inherited parse
            // below only sees input that passed those checks.
            validateManifest(bytes);
            timing = ManifestParsing.parseTiming(bytes);
            periodIndex = 0;
            segmentCount = 0;
            // The inherited parser reads a fresh stream over the same buffered bytes.
            result = super.parse(uri, new ByteArrayInputStream(bytes));
        } catch (XmlPullParserException e) {
            throwUnsupported();
        } catch (ParserException e) {
            throwUnsupported();
        } catch (IllegalArgumentException e) {
            throwUnsupported();
        } catch (IllegalStateException e) {
            throwUnsupported();
        } catch (ArithmeticException e) {
            throwUnsupported();
        }
        // Dynamic manifests are rejected, and so is a total duration equal to the sentinel
        // -9223372036854775807 (Long.MIN_VALUE + 1).
        if (result.dynamic || result.durationMs == -9223372036854775807L) {
            throwUnsupported();
        }
        ArrayList<List<ParsedUrl>> masks = new ArrayList<>();
        int representationCount = 0;
        // Second pass over the parsed result: every segment URL is enumerated so that each
        // resolved address goes through checkAndAddEntry's limits.
        for (int p = 0, size = result.periods.size(); p < size; p++) {
            long periodDurationMs = result.getPeriodDurationMs(p);
            // Each period needs a positive duration that is not the sentinel, because that
            // duration decides how many segments are listed.
            if (!(periodDurationMs > 0 && periodDurationMs != -9223372036854775807L)) {
                throwUnsupported();
            }
            ParsedPeriod period = result.getPeriod(p);
            for (Object o1 : period.adaptationGroups) {
                AdaptationGroup group = (AdaptationGroup) o1;
                for (Object o2 : group.adaptationSets) {
                    AdaptationSet representation = (AdaptationSet) o2;
                    RangedUri indexUri = representation.indexUri;
                    List<Descriptor> descriptors = representation.descriptors;
                    // At most 4096 representations are allowed across all periods, and any
                    // representation carrying DRM init data is rejected.
                    if (++representationCount > MAX_REP_ADAPTATION_SETS || representation.format.drmInitData != null) {
                        throwUnsupported();
                    }
                    SegmentIndex segmentIndex = representation.getIndex();
                    // Converts the period length from milliseconds to microseconds by multiplying
                    // by 1000, so a 6000 ms period is passed as 6,000,000. The resulting count
                    // must lie in 0..100000.
                    Long segmentsInPeriod = segmentIndex != null ? segmentIndex.getSegmentCount(periodDurationMs * 1000L) : null;
                    if (segmentIndex != null && (segmentsInPeriod == null || segmentsInPeriod < 0 || segmentsInPeriod > MAX_DURATION_MS)) {
                        throwUnsupported();
                    }
                    // A representation with no segment index is accepted only when it is a
                    // ContentComponent, whose base URL is then mapped to itself.
                    if (segmentIndex == null && !(representation instanceof ContentComponent)) {
                        throwUnsupported();
                    }
                    if (descriptors.size() > 128) {
                        throwUnsupported();
                    }
                    // Each base URL is paired with the index, initialization and per-segment URLs
                    // resolved against it. propertyCount and the character budget cap the total
                    // work, since 128 descriptors times 100000 segments would otherwise be
                    // allowed.
                    for (Descriptor descriptor : descriptors) {
                        if (indexUri != null) {
                            checkAndAddEntry(descriptor.url, ManifestParsing.resolveUrl(descriptor.url, indexUri.referenceUri));
                        }
                        RangedUri initRange = representation.getInitializationUri();
                        if (initRange != null) {
                            checkAndAddEntry(descriptor.url, ManifestParsing.resolveUrl(descriptor.url, initRange.referenceUri));
                        }
                        if (representation instanceof ContentComponent) {
                            checkAndAddEntry(descriptor.url, descriptor.url);
                        }
                        if (segmentIndex != null) {
                            long startNumber = segmentIndex.getFirstSegmentNum();
                            if (segmentsInPeriod == null) {
                                Intrinsics.throwIllegalState("Required value was null.");
                                return null;
                            }
                            long segCount = segmentsInPeriod;
                            for (long i = 0; i < segCount; ++i) {
                                // Guards startNumber + i against long overflow before the segment
                                // URL is requested.
                                if (startNumber > Long.MAX_VALUE - i) {
                                    throwUnsupported();
                                }
                                checkAndAddEntry(descriptor.url,
                                        ManifestParsing.resolveUrl(descriptor.url, segmentIndex.getSegmentUrl(startNumber + i).referenceUri));
                            }
                        }
                    }
                    // URL groups are built only when a callback exists and there is more than one
                    // base URL. Each group lists the same reference resolved against every
                    // descriptor in descriptor order.
                    if (callback != null && descriptors.size() > 1) {
                        if (indexUri != null) collectUrlTemplates(masks, representation, indexUri);
                        RangedUri initRange = representation.getInitializationUri();
                        if (initRange != null) collectUrlTemplates(masks, representation, initRange);
                        if (representation instanceof ContentComponent) {
                            List<Descriptor> descriptorList = representation.descriptors;
                            List<ParsedUrl> masked = new ArrayList<>();
                            for (Descriptor baseUrl : descriptorList) {
                                // For a ContentComponent the group is the base URLs themselves,
                                // resolved against an empty reference.
                                String template = ManifestParsing.resolveUrl(baseUrl.url, "");
                                ParsedUrl parsed = null;
                                try {
                                    UrlParser parser = new UrlParser();
                                    parser.parse(null, template);
                                    parsed = parser.build();
                                } catch (IllegalArgumentException e) {
                                }
                                if (parsed == null) throwUnsupported();
                                masked.add(parsed);
                            }
                            masks.add(masked);
                        }
                        if (segmentIndex != null) {
                            if (segmentsInPeriod == null) {
                                Intrinsics.throwIllegalState("Required value was null.");
                                return null;
                            }
                            long segCount = segmentsInPeriod;
                            for (long i = 0; i < segCount; ++i) {
                                collectUrlTemplates(masks, representation, segmentIndex.getSegmentUrl(segmentIndex.getFirstSegmentNum() + i));
                            }
                        }
                    }
                }
            }
        }
        // The callback gets every group at once after the walk; an IllegalArgumentException from
        // it becomes the unsupported error.
        if (callback != null) {
            try {
                callback.accept(masks);
            } catch (IllegalArgumentException e) {
                throwUnsupported();
            }
        }

        return new DashManifestResult(result, timing);
    }

    @Override
    public final Object parse(Uri uri, SourceInputStream reader) throws IOException {
        return parse(uri, (InputStream) reader);
    }

    @Override
    public final ParsedManifest parseRoot(XmlPullParser parser, Uri uri) {
        // The manifest-wide duration from the pre-parsed timing is converted to milliseconds and
        // formatted as an ISO duration.
        long durationMs = timing.duration.toUnits(1_000L, true);
        Map<String, String> mediaPresentationDurationMap = Collections.singletonMap("mediaPresentationDuration", formatDuration(durationMs));
        // The inherited root parser reads through a ParserWrapper built with the current depth,
        // the element name and a single mediaPresentationDuration value.
        XmlPullParser wrappedParser = new ParserWrapper(parser, parser.getDepth(), parser.getName(), mediaPresentationDurationMap);

        return super.parseRoot(wrappedParser, uri);
    }

    @Override
    public final Pair parseRangeTag(XmlPullParser parser, ArrayList descriptorList, long endTime,
            long totalMs, long sequence, long repeatCount, boolean forPeriod) {
        TimingInfo timing = this.timing;
        // Takes the next pre-parsed period and advances the shared index, so this override must
        // run exactly once per period in document order.
        PeriodInfo period = (PeriodInfo) timing.periods.get(periodIndex++);

        // Despite its name, startTime holds the period length (end minus start) in milliseconds,
        // while startOffset holds the period's start. For a period from 10 s to 25 s they are
        // 15000 and 10000, formatted as "PT15.000S" and "PT10.000S".
        long startTime = period.end.minus(period.start).toUnits(1_000L, true);
        long startOffset = period.start.toUnits(1_000L, false);

        XmlPullParser wrappedParser = new ParserWrapper(parser, parser.getDepth(), parser.getName(), MapFactory.mapOf(new KeyValue[]{
                new KeyValue("start", formatDuration(startOffset)),
                new KeyValue("duration", formatDuration(startTime))
        }));

        return super.parseRangeTag(wrappedParser, descriptorList, endTime, totalMs, sequence, repeatCount, forPeriod);
    }

    public static void throwUnsupported() {
        // Always throws, through rethrow, so callers need no throws clause and code after a call
        // never runs. That is why the switch cases in validateManifest do not fall through.
        throw rethrow(ParserException.create("Unsupported DASH manifest.",
                new ErrorDetail(DrmErrorCode.CONTAINER_UNSUPPORTED, null)));
    }

    // Rejects manifest features and sizes that are not supported before the full parse.
    public static void validateManifest(byte[] bytes) throws XmlPullParserException, ParserException {
        try {
            // A namespace-aware pull parser is used so xlink attributes can be recognised by
            // namespace URI. nextToken is used instead of next so doctype, CDATA and
            // entity-reference events are reported.
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(new ByteArrayInputStream(bytes), null);

            List<String> templates = new ArrayList<>();
            int elements = 0;
            // Depth of the open BaseURL element, or -1 when the scan is not inside one; it decides
            // which text counts toward the URL length limit.
            int depth = -1;
            int textLength = 0;
            // Longest Representation id seen, never below 4; a Representation without an id counts
            // as length 4.
            int idMaxLen = 4;
            int reps = 0;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                int type = parser.getEventType();
                // Any doctype declaration is rejected.
                if (type == XmlPullParser.DOCDECL) {
                    throwUnsupported();
                }

                if (type == XmlPullParser.START_TAG) {
                    // No element may start inside a BaseURL, so its content is plain text.
                    if (depth >= 0) {
                        throwUnsupported();
                    }
                // At most 100000 elements in total and a nesting depth of at most 64.
                if (++elements > MAX_ELEMENT_COUNT || parser.getDepth() > MAX_XML_DEPTH) {
                        throwUnsupported();
                }

                String name = parser.getName();
                if (name != null) {
                    switch (name) {
                        case "Location":
                        case "ContentSteering":
                            throwUnsupported();
                        case "UTCTiming":
                            throwUnsupported();
                        // Records the BaseURL depth and restarts the text count, so each BaseURL
                        // gets its own 8192-character allowance.
                        case "BaseURL":
                            depth = parser.getDepth();
                            textLength = 0;
                            break;
                        case "SegmentTemplate": {
                            // Template strings are only collected here; they are checked after the
                            // scan because idMaxLen is final only once every Representation has
                            // been seen.
                            for (String attrName : Arrays.asList("media", "initialization")) {
                                String attr = parser.getAttributeValue(null, attrName);
                                if (attr != null) templates.add(attr);
                            }
                            break;
                        }
                        case "MPD": {
                            String mpdType = parser.getAttributeValue(null, "type");
                            if (mpdType != null) {
                                // A missing type attribute is accepted; any value other than
                                // "static" is rejected.
                                if (!mpdType.equals("static")) {
                                    throwUnsupported();
                                }
                            }
                            break;
                        }
                        case "ContentProtection":
                            throwUnsupported();
                        case "S": {
                            // d must parse as a positive long. r defaults to 0 when absent or not
                            // numeric and must lie in -1..99999, so r="-1" is accepted and
                            // r="100000" is rejected.
                            String dStr = parser.getAttributeValue(null, "d");
                            Long d = dStr != null ? StringsKt.toLongOrNull(dStr) : null;
                            String rStr = parser.getAttributeValue(null, "r");
                            Long rValue;
                            long r;
                            if (rStr != null && (rValue = StringsKt.toLongOrNull(rStr)) != null) {
                                r = rValue;
                            } else {
                                r = 0L;
                            }
                            if (d == null || d <= 0 || r < -1 || r >= MAX_DURATION_MS) {
                                throwUnsupported();
                            }
                            break;
                        }
                        case "Representation": {
                            if (++reps > MAX_REP_ADAPTATION_SETS) {
                                throwUnsupported();
                            }
                            String idStr = parser.getAttributeValue(null, "id");
                            int len = idStr != null ? idStr.length() : 4;
                            idMaxLen = Math.max(idMaxLen, len);
                            break;
                        }
                    }
                    }
                    // Every attribute of every element is checked: no value may exceed 8192
                    // characters, and none may be in the xlink namespace.
                    int attributeCount = parser.getAttributeCount();
                    for (int i = 0; i < attributeCount; ++i) {
                        String value = parser.getAttributeValue(i);
                        if (value.length() > MAX_URI_LENGTH) {
                            throwUnsupported();
                        }

                        String ns = parser.getAttributeNamespace(i);
                        if (Intrinsics.areEqual(ns, "http://www.w3.org/1999/xlink")) {
                            throwUnsupported();
                        }
                    }
                }

                if (depth >= 0) {
                    // Text, CDATA and entity-reference pieces inside a BaseURL are added up. Split
                    // text therefore cannot get past the 8192-character limit by arriving in
                    // several events.
                    if (Arrays.asList(XmlPullParser.TEXT, XmlPullParser.CDSECT, XmlPullParser.ENTITY_REF).contains(parser.getEventType())) {
                        String text = parser.getText();
                        textLength += text != null ? text.length() : 0;
                        if (textLength > MAX_URI_LENGTH) {
                            throwUnsupported();
                        }
                    }
                }

                // The matching end tag closes the BaseURL; the depth test keeps nested end tags
                // from ending it early.
                if (parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                    depth = -1;
                }
                parser.nextToken();
            }

            for (String template : templates) {
                validateUrlTemplate(template, idMaxLen);
            }

        } catch (Throwable t) {
            // Rethrown unchanged, so parse can still match the exception type and map it to the
            // unsupported error.
            throw rethrow(t);
        }
    }

    private static void validateUrlTemplate(String template, int repIdLen) {
        List<String> idMarkers = new ArrayList<>();
        int startIdx = 0;
        // Collects every 18-character window, the length of "$RepresentationID$", so every
        // occurrence is found, including overlapping ones.
        while (startIdx <= template.length() - 18 && startIdx >= 0) {
            int endIdx = startIdx + 18;
            if (endIdx <= 0 || endIdx > template.length()) break;
            idMarkers.add(template.substring(startIdx, endIdx));
            startIdx += 1;
        }

        int idCount = 0;
        for (String marker : idMarkers) {
            if (Intrinsics.areEqual(marker, "$RepresentationID$")) {
                idCount += 1;
                if (idCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        // Worst-case expanded length is the template length, plus the longest id for each id
        // marker, plus 64 for every '$'. For "seg-$RepresentationID$-$Number$.m4s" (35 chars, 1 id
        // marker, 4 '$') with idMaxLen 4 this gives 35 + 4 + 256 = 295, well under 8192.
        long expectedSize = template.length() + ((long) repIdLen * idCount);

        long numMarkerCount = 0;
        for (int i = 0, len = template.length(); i < len; ++i) {
            if (template.charAt(i) == '$') {
                numMarkerCount += 1;
            }
        }
        expectedSize += numMarkerCount * (64L);

        if (expectedSize > MAX_URI_LENGTH) {
            throwUnsupported();
        }

        // Finds each run starting at "%0" up to the next '$' or the end of the template; the three
        // objects below step through those matches one by one.
        Regex pattern = new Regex("%0[^$]*");
        if (template.length() < 0) {
            throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: " + template.length());
        }
        FirstMatchSupplier firstMatch = new FirstMatchSupplier(pattern, 1, template);
        GeneratorSequence results = new GeneratorSequence(2, NextMatchFunction.INSTANCE, firstMatch);
        GeneratorIterator matches = new GeneratorIterator(results);

        while (matches.hasNext()) {
                MatchResult match = (MatchResult) matches.next();
                Pattern idPattern = Pattern.compile("%0([0-9]+)[dxX]?");
                String matchExpr = match.matcher.group();
                Matcher matcher = idPattern.matcher(matchExpr);
                MatchResult result = matcher.matches() ? new MatchResult(matcher, matchExpr) : null;
                Integer idLen = null;
            if (result != null) {
                String idStr = (String) result.getGroupValues().get(1);
                if (idStr != null) {
                    idLen = StringsKt.toIntOrNull(idStr, 10);
                }
            }

            // Each run must be exactly "%0", digits and an optional d, x or X, with a width from 1
            // to 64. "%05d" passes, while "%0d", "%0" and "%0100d" are rejected.
            if (idLen == null || !(1 <= idLen && idLen < 65)) {
                throwUnsupported();
            }
        }
    }

    // Adds the lengths of the given strings to the running total and rejects oversized input.
    public final void accountBytes(String... values) {
        long length = 0L;
        for (String value : values) {
            // Each single string may be at most 8192 characters; the batch is charged only after
            // every string in it has passed.
            if (value.length() > MAX_URI_LENGTH) {
                throwUnsupported();
            }
            length += value.length();
        }
        long total = totalSize;
        // Written as a subtraction so the sum cannot overflow. With 4,194,000 characters already
        // charged, adding 500 passes 4,194,304 and is rejected.
        if (length > MAX_WORK_PER_ROOT - total) {
            throwUnsupported();
        }
        totalSize = total + length;
    }

    @Override
    public final ArrayList parseDescriptors(XmlPullParser parser, ArrayList parentBaseUrls, boolean isGroup) {
        // A parent list may hold at most 128 entries, and each parent URL at most 8192 characters,
        // before the inherited parser runs.
        if (parentBaseUrls.size() > 128) {
            throwUnsupported();
        }
        for (Object o : parentBaseUrls) {
            Descriptor descriptor = (Descriptor) o;
            if (descriptor.url.length() > MAX_URI_LENGTH) {
                throwUnsupported();
            }
        }

        ArrayList descriptors = super.parseDescriptors(parser, parentBaseUrls, isGroup);
        // Adds this call's results to the count already recorded for the same parent list object,
        // so repeated children of one parent still stay within 128.
        Integer currentSizeObj = (Integer) sizeCache.get(parentBaseUrls);

        int currentSize = currentSizeObj != null ? currentSizeObj : 0;
        int newSize = currentSize + descriptors.size();
        if (newSize > 128) {
            throwUnsupported();
        }
        sizeCache.put(parentBaseUrls, newSize);

        // Equal sizes pair the lists by index; otherwise every parent is paired with every child,
        // so 2 parents and 3 children give 6 mappings.
        if (descriptors.size() == parentBaseUrls.size()) {
            for (int i = 0, size = descriptors.size(); i < size; ++i) {
                Descriptor gatheredDescriptor = (Descriptor) descriptors.get(i);
                String urlA = ((Descriptor) parentBaseUrls.get(i)).url;
                checkAndAddEntry(urlA, gatheredDescriptor.url);
            }
        } else {
            for (Object o1 : descriptors) {
                Descriptor gatheredDescriptor = (Descriptor) o1;
                for (Object o2 : parentBaseUrls) {
                    Descriptor descriptor = (Descriptor) o2;
                    checkAndAddEntry(descriptor.url, gatheredDescriptor.url);
                }
            }
        }
        return descriptors;
    }

    // Counts and reports a mapping from an original URL to its resolved form.
    public final void checkAndAddEntry(String original, String resolved) {
        // At most 100000 mappings per parse, counted before any parsing, so rejected pairs also
        // use up the allowance.
        if (++propertyCount > MAX_PROPERTY_COUNT) {
            throwUnsupported();
        }

        // Both raw strings are charged to the budget, and below each parsed URL string is charged
        // as well, so one mapping costs roughly twice its text.
        accountBytes(original, resolved);

        // A string that UrlParser rejects leaves null instead of failing here.
        ParsedUrl parsedOriginal = null;
        try {
            UrlParser parser = new UrlParser();
            parser.parse(null, original);
            parsedOriginal = parser.build();
        } catch (IllegalArgumentException e) {
        }

        ParsedUrl parsedResolved = null;
        try {
            UrlParser parser = new UrlParser();
            parser.parse(null, resolved);
            parsedResolved = parser.build();
        } catch (IllegalArgumentException e) {
        }

        if (parsedOriginal != null) {
            accountBytes(parsedOriginal.url);
        }
        if (parsedResolved != null) {
            accountBytes(parsedResolved.url);
        }

        if (listener != null) {
            // Unparsable URLs are tolerated only when there is no listener; with a listener, both
            // sides must parse before the pair is reported.
            if (parsedOriginal == null || parsedResolved == null) {
                throwUnsupported();
            }
            listener.onUrlMapping(parsedOriginal, parsedResolved);
        }
    }

    public static final void collectUrlTemplates(ArrayList<List<ParsedUrl>> masks, AdaptationSet representation, RangedUri baseUri) {
        List<Descriptor> descriptors = representation.descriptors;
        // Builds one group per call, with one parsed URL per descriptor in descriptor order; any
        // URL that fails to parse rejects the manifest.
        ArrayList<ParsedUrl> urlTemplates = new ArrayList<>(10);

        for (Object o : descriptors) {
            Descriptor descriptor = (Descriptor) o;

            String resolvedTemplate = ManifestParsing.resolveUrl(descriptor.url, baseUri.referenceUri);
            ParsedUrl parsedUrl = null;
            try {
                UrlParser parser = new UrlParser();
                parser.parse(null, resolvedTemplate);
                parsedUrl = parser.build();
            } catch (IllegalArgumentException e) {
            }

            if (parsedUrl == null) {
                throwUnsupported();
            }
            urlTemplates.add(parsedUrl);
        }

        masks.add(urlTemplates);
    }

    @Override
    public final AdaptationSet buildAdaptationSet(ParseInput input, String label, ArrayList labels,
            String drmSchemeType, ArrayList drmSchemeDatas, ArrayList inbandEventStreams) {
        CaptionFormat baseCaptionFormat = input.format;
        // Uses the entry just before periodIndex, the period that parseRangeTag opened most
        // recently, so this must run while that period is being parsed.
        PeriodInfo period = (PeriodInfo) timing.periods.get(periodIndex - 1);

        TimelineElement timeline;
        switch (Kinds.of(baseCaptionFormat.kind)) {
            case 1:
                // Kind 1 covers the whole window from the period start to its media end.
                timeline = new ConstantTimeline(period.start, period.mediaEnd);
                break;

            case 2: {
                SegmentedCaptionSegment segmented = input.segmentBase;
                // Stays -1 unless the segment base is a SegmentList with a non-null list; in that
                // case the format is passed on unchanged.
                int indexCount = -1;
                if (segmented instanceof SegmentList) {
                    List list = ((SegmentList) segmented).segments;
                    if (list != null) {
                        indexCount = list.size();
                    }
                }

                if (indexCount < 0) {
                    return super.buildAdaptationSet(input, label, labels, drmSchemeType, drmSchemeDatas, inbandEventStreams);
                }

                // The running total of SegmentList entries across the whole parse may not exceed
                // 100000, checked before adding so it cannot overflow.
                if (indexCount > MAX_ELEMENT_COUNT - segmentCount) {
                    throwUnsupported();
                }
                segmentCount += indexCount;

                long timescale = segmented.timescale;

                TimeValue initStart = TimeUtil.ofTimescale(segmented.timeOffset, timescale);
                ArrayList<TimeSpan> spans = new ArrayList<>();
                for (int idx : TimeUtil.range(0, indexCount)) {
                    SegmentList list = (SegmentList) segmented;
                    // Segment start and duration are converted from the list's timescale, and the
                    // time offset is subtracted so spans are relative to the period start.
                    TimeValue segStart = TimeUtil.ofTimescale(((SegmentRange) list.segments.get(idx)).start, timescale);
                    segStart = segStart.minus(initStart);
                    TimeValue segEnd = segStart.plus(TimeUtil.ofTimescale(((SegmentRange) list.segments.get(idx)).duration, timescale));

                    spans.add(new TimeSpan(segStart, segEnd));
                }

                // The window runs from zero to the media end minus the period start, in the same
                // relative time as the spans.
                TimeValue periodEnd = period.mediaEnd.minus(period.start);

                // Clip each span to the period window and merge spans that touch or overlap.
                ArrayList<TimeSpan> validSpans = new ArrayList<>();
                for (Object o : spans) {
                    TimeSpan span = (TimeSpan) o;
                    // Every span must have positive length, and starts must never decrease; either
                    // breach throws IllegalArgumentException, which parse turns into the
                    // unsupported error.
                    if (span.end.order(span.start) > 0) {
                        TimeValue start = span.start;

                        TimeValue minTimelineStart = TimeValue.ZERO;
                        if (minTimelineStart.compareTo(start) >= 0) {
                            start = minTimelineStart;
                        }
                        TimeValue end = span.end;
                        if (periodEnd.order(end) <= 0) {
                            end = periodEnd;
                        }
                        // Spans clipped to nothing are dropped. A span is merged into the previous
                        // one when it starts at or before that span's end. With a 5.5 s window,
                        // [0,2], [2,4] and [5,6] become [0,4] and [5,5.5].
                        if (end.order(start) > 0) {
                            TimeSpan lastSpan = (TimeSpan) CollectionsKt.lastOrNull(validSpans);
                            if (lastSpan != null && start.order(lastSpan.start) < 0) {
                                Intrinsics.throwIllegalArgument("Failed requirement.");
                                return null;
                            }
                            if (lastSpan == null || start.order(lastSpan.end) > 0) {
                                validSpans.add(new TimeSpan(start, end));
                            } else {
                                TimeValue actualEnd = lastSpan.end;
                                if (actualEnd.compareTo(end) >= 0) {
                                    end = actualEnd;
                                }
                                validSpans.set(validSpans.size() - 1, new TimeSpan(lastSpan.start, end));
                            }
                        }
                    } else {
                        Intrinsics.throwIllegalArgument("Failed requirement.");
                        return null;
                    }
                }

                timeline = new ListTimeline(CollectionsKt.toList(validSpans));
                break;
            }

            default:
                return super.buildAdaptationSet(input, label, labels, drmSchemeType, drmSchemeDatas, inbandEventStreams);
        }

        CompositeTimeline composite;
        CompositeTimeline existing = baseCaptionFormat.timeline;
        // The new timeline is appended to any timeline the format already has; otherwise it
        // becomes the only element.
        if (existing != null) {
            composite = existing.append(timeline);
        } else {
            composite = new CompositeTimeline(new TimelineElement[]{timeline});
        }

        CaptionFormatBuilder newBuilder = baseCaptionFormat.toBuilder();
        newBuilder.timeline = composite;
        CaptionFormat newFormat = new CaptionFormat(newBuilder);

        // Only the format is replaced; every other field of the input is carried over as it was.
        ParseInput newInput = new ParseInput(newFormat, input.baseUrls, input.segmentBase, input.drmSchemeType,
                input.drmSchemeDatas, input.inbandEventStreams, input.essentialProperties, input.revisionId);
        return super.buildAdaptationSet(newInput, label, labels, drmSchemeType, drmSchemeDatas, inbandEventStreams);
    }

    @Override
    public final SegmentRange createSegmentRange(long startOffset, long length) {
        // At most 100000 ranges per parse, and each must have positive length.
        if (++elementCount > MAX_ELEMENT_COUNT || length <= 0) {
            throwUnsupported();
        }
        return new SegmentRange(startOffset, length);
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the type variable is erased, so a checked exception escapes
        // without a throws clause. The RuntimeException return type lets callers write throw
        // rethrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }

}
