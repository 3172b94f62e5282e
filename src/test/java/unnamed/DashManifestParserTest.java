/*
 * Feeds DashManifestParser small MPD documents built from string fragments and checks the parsed
 * model, the URL reports and the set of documents it refuses. mpd wraps a body in an MPD root that
 * declares the DASH and xlink namespaces. parse encodes the text as UTF-8 and hands it to a fresh
 * parser with an optional ManifestListener and ManifestCallback. The listener records each
 * resolved URL against the URL it was resolved from. The callback receives, per segment, lists of
 * that segment's URL under each base URL.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashManifestParserTest {
    /**
     * This is the manifest location, and it is the recorded origin of the absolute base URLs in
     * the first test.
     */
    private static final Uri URI = Uri.parse("http://cdn.test/live/manifest.mpd");

    private static String mpd(String mpdAttributes, String body) {
        return "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" "
                + mpdAttributes + ">" + body + "</MPD>";
    }

    /**
     * Two video representations. v1 is one file with an index range and an initialization range.
     * v2 is a three-entry segment list with timescale 1000 and offset 1000; its first S repeats
     * once (r=1), giving segments at 1000 and 3000 ticks lasting 2000 each, then one at 6000
     * lasting 6000. Less the offset, these cover 0–2 s, 2–4 s and 5–11 s, leaving a gap from 4 to
     * 5 s.
     */
    private static final String VIDEO = "<AdaptationSet mimeType=\"video/mp4\">"
            + "<Representation id=\"v1\" bandwidth=\"1000\" width=\"640\" height=\"360\" codecs=\"avc1.42c01e\">"
            + "<BaseURL>v1.mp4</BaseURL><SegmentBase indexRange=\"0-99\"><Initialization range=\"100-199\"/></SegmentBase>"
            + "</Representation>"
            + "<Representation id=\"v2\" bandwidth=\"2000\"><SegmentList timescale=\"1000\" presentationTimeOffset=\"1000\">"
            + "<SegmentTimeline><S t=\"1000\" d=\"2000\" r=\"1\"/><S t=\"6000\" d=\"6000\"/></SegmentTimeline>"
            + "<SegmentURL media=\"v2/a.m4s\"/><SegmentURL media=\"v2/b.m4s\"/><SegmentURL media=\"v2/c.m4s\"/>"
            + "</SegmentList></Representation></AdaptationSet>";
    /**
     * Template-addressed audio uses 2 s segments (duration 2, timescale 1), named by number
     * zero-padded to three digits under the representation id. A 10 s period therefore yields 001
     * through 005.
     */
    private static final String AUDIO = "<AdaptationSet mimeType=\"audio/mp4\">"
            + "<SegmentTemplate media=\"a/$RepresentationID$/$Number%03d$.m4s\" initialization=\"a/$RepresentationID$/init.mp4\""
            + " duration=\"2\" timescale=\"1\"/><Representation id=\"a1\" bandwidth=\"128000\"/></AdaptationSet>";

    /**
     * Listener and callback may both be null, as the timing and refusal tests pass them.
     */
    private static ParsedManifest parse(String text, ManifestListener listener, ManifestCallback callback) throws Exception {
        return new DashManifestParser(listener, callback).parse(URI, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void staticManifestParsesAndReportsEveryUrl() throws Exception {
        ManifestListener listener = new ManifestListener(null, Collections.emptyMap(), Collections.emptyMap(), false);
        List<List> alternatives = new ArrayList<>();
        String text = mpd("type=\"static\" mediaPresentationDuration=\"PT10S\"",
                "<BaseURL>http://cdn1.test/media/</BaseURL><BaseURL>http://cdn2.test/media/</BaseURL><Period>" + VIDEO + AUDIO + "</Period>");
        // Each callback's elements are appended to alternatives, one list of ParsedUrl per
        // element.
        DashManifestResult result = (DashManifestResult) parse(text, listener, alternatives::addAll);

        // PT10S becomes 10 000 ms.
        assertEquals(10_000L, result.durationMs);
        assertEquals(1, result.periods.size());
        ParsedPeriod period = result.getPeriod(0);
        AdaptationGroup video = (AdaptationGroup) period.adaptationGroups.get(0);
        ContentComponent v1 = (ContentComponent) video.adaptationSets.get(0);
        assertEquals(640, v1.format.width);
        assertEquals(2, v1.descriptors.size());
        // indexRange 0-99 is inclusive, so it becomes start 0 and length 100, with no URL of its
        // own.
        assertEquals(new RangedUri(0, 100, null), v1.indexUri);

        // Video coverage: the single file covers the period, the segment list its segments, merged and clipped.
        ConstantTimeline whole = (ConstantTimeline) v1.format.timeline.entries[0];
        assertEquals(TimeValue.ZERO, whole.start);
        assertEquals(TimeUtil.ofTimescale(10, 1), whole.mediaEnd);
        ListTimeline spans = (ListTimeline) ((AdaptationSet) video.adaptationSets.get(1)).format.timeline.entries[0];
        // The 0–2 s and 2–4 s segments join into one span ending at 4 s. The 5–11 s segment stays
        // separate after the 1 s gap and is clipped to the 10 s period end.
        assertEquals(2, spans.spans.size());
        assertEquals(TimeUtil.ofTimescale(4, 1), ((TimeSpan) spans.spans.get(0)).end);
        assertEquals(TimeUtil.ofTimescale(5, 1), ((TimeSpan) spans.spans.get(1)).start);
        assertEquals(TimeUtil.ofTimescale(10, 1), ((TimeSpan) spans.spans.get(1)).end);
        AdaptationSet audio = (AdaptationSet) ((AdaptationGroup) period.adaptationGroups.get(1)).adaptationSets.get(0);
        // Template-addressed audio gets no coverage timeline at all.
        assertNull(audio.format.timeline);

        // Every resolved URL was reported with the URL it came from: base URLs, files, index, and all five 2 s segments of 10 s.
        assertEquals("http://cdn.test/live/manifest.mpd", listener.resolvedToOriginal.get("http://cdn1.test/media/"));
        // Each resolved file or segment URL is recorded with the base URL it came from, whichever
        // of the two bases that was.
        assertEquals("http://cdn2.test/media/", listener.resolvedToOriginal.get("http://cdn2.test/media/v1.mp4"));
        assertEquals("http://cdn1.test/media/", listener.resolvedToOriginal.get("http://cdn1.test/media/v2/c.m4s"));
        assertEquals("http://cdn1.test/media/", listener.resolvedToOriginal.get("http://cdn1.test/media/a/a1/init.mp4"));
        assertEquals("http://cdn2.test/media/", listener.resolvedToOriginal.get("http://cdn2.test/media/a/a1/005.m4s"));
        // A sixth segment would start at the 10 s period end, so none is generated or reported.
        assertNull(listener.resolvedToOriginal.get("http://cdn1.test/media/a/a1/006.m4s"));

        // With two base URLs each segment URL comes with its alternative under the other one.
        assertEquals(3 + 3 + 1 + 5, alternatives.size());
        List last = alternatives.get(alternatives.size() - 1);
        // Alternatives come in base-URL order: the first base's URL, then the second's.
        assertEquals("http://cdn1.test/media/a/a1/005.m4s", ((ParsedUrl) last.get(0)).url);
        assertEquals("http://cdn2.test/media/a/a1/005.m4s", ((ParsedUrl) last.get(1)).url);
    }

    /**
     * The second period has no duration, so it runs from the first period's end at 2.5 s to the
     * 7.5 s presentation end, which is 5 000 ms. formatDuration writes milliseconds as ISO 8601
     * seconds with three fraction digits, so 5 ms becomes PT0.005S.
     */
    @Test
    public void periodsTakeTheirExactTiming() throws Exception {
        String text = mpd("mediaPresentationDuration=\"PT7.5S\"",
                "<Period duration=\"PT2.5S\">" + AUDIO + "</Period><Period>" + AUDIO + "</Period>");
        ParsedManifest result = parse(text, null, null);
        assertEquals(2, result.periods.size());
        assertEquals(2_500L, result.getPeriod(1).startMs);
        assertEquals(5_000L, result.getPeriodDurationMs(1));
        assertEquals("PT1.234S", DashManifestParser.formatDuration(1234));
        assertEquals("PT0.005S", DashManifestParser.formatDuration(5));
    }

    /**
     * Each input must fail with a ParserException whose detail code is CONTAINER_UNSUPPORTED, not
     * with any other exception. The inputs are: a doctype, a dynamic manifest, a remote xlink
     * period, content protection, Location and UTCTiming elements, number widths of 65 and of 0, a
     * zero-duration timeline entry, a base URL of over 9000 characters, a document of over 2 MiB,
     * and a template with neither duration nor timeline.
     */
    @Test
    public void refusesWhatItDoesNotSupport() {
        String period = "<Period>" + AUDIO + "</Period>";
        String[] refused = {
                "<!DOCTYPE MPD>" + mpd("type=\"static\" mediaPresentationDuration=\"PT10S\"", period),
                mpd("type=\"dynamic\" mediaPresentationDuration=\"PT10S\"", period),
                mpd("mediaPresentationDuration=\"PT10S\"", "<Period xlink:href=\"http://x/p.xml\">" + AUDIO + "</Period>"),
                mpd("mediaPresentationDuration=\"PT10S\"", "<Period><AdaptationSet><ContentProtection schemeIdUri=\"x\"/>"
                        + "<Representation id=\"a\"/></AdaptationSet></Period>"),
                mpd("mediaPresentationDuration=\"PT10S\"", "<Location>http://x/</Location>" + period),
                mpd("mediaPresentationDuration=\"PT10S\"", "<UTCTiming schemeIdUri=\"x\"/>" + period),
                mpd("mediaPresentationDuration=\"PT10S\"", period.replace("$Number%03d$", "$Number%065d$")),
                mpd("mediaPresentationDuration=\"PT10S\"", period.replace("$Number%03d$", "$Number%0d$")),
                mpd("mediaPresentationDuration=\"PT10S\"", "<Period><AdaptationSet><SegmentList><SegmentTimeline><S d=\"0\"/>"
                        + "</SegmentTimeline></SegmentList><Representation id=\"a\"/></AdaptationSet></Period>"),
                mpd("mediaPresentationDuration=\"PT10S\"", "<BaseURL>http://x/" + "a".repeat(9000) + "</BaseURL>" + period),
                mpd("mediaPresentationDuration=\"PT10S\"", period + "<!--" + "x".repeat(2 * 1024 * 1024) + "-->"),
                mpd("mediaPresentationDuration=\"PT10S\"", "<Period><AdaptationSet><Representation id=\"a\">"
                        + "<SegmentTemplate media=\"s.m4s\"/></Representation></AdaptationSet></Period>"),
        };
        for (String text : refused) {
            try {
                parse(text, null, null);
                // The failure message is cut to 300 characters because two of the inputs run to
                // thousands.
                fail(text.length() > 300 ? text.substring(0, 300) : text);
            } catch (Exception e) {
                assertTrue(e.toString(), e instanceof ParserException);
                assertEquals(DrmErrorCode.CONTAINER_UNSUPPORTED, ((ParserException) e).detail.code);
            }
        }
    }
}
