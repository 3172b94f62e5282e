/*
 * Small checks of playback value types and helpers: RangedUri merging and URI resolution,
 * ChunkIndex iteration, ExcludingTrackSelection exclusion timing, TrackOrderKey ordering,
 * ElapsedPlaybackClock, and the URI bookkeeping of MediaItemsDescriptor. The time-dependent tests
 * advance the Robolectric clock with ShadowSystemClock instead of sleeping, so exclusion expiry
 * and clock progress are exact.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class MediaValuesTest {
    @Test
    public void adjacentRangesOfOneUriMerge() {
        RangedUri first = new RangedUri(0, 100, "seg.mp4");
        RangedUri second = new RangedUri(100, 50, "http://a/b/seg.mp4");
        // Ranges 0+100 and 100+50 touch, so they merge into 0+150. The relative name is resolved
        // against the given base, and the order of the two ranges does not matter.
        assertEquals(new RangedUri(0, 150, "http://a/b/seg.mp4"), first.mergeWith(second, "http://a/b/index.mpd"));
        assertEquals(new RangedUri(0, 150, "http://a/b/seg.mp4"), second.mergeWith(first, "http://a/b/index.mpd"));
        // A length of -1 on the second range makes the merged range's length -1 as well.
        assertEquals(new RangedUri(0, -1, "http://a/b/seg.mp4"), first.mergeWith(new RangedUri(100, -1, "seg.mp4"), "http://a/b/"));
        // Starting at 101 leaves a one-byte gap, and a different file name is another resource;
        // both give null.
        assertNull(first.mergeWith(new RangedUri(101, 50, "seg.mp4"), "http://a/b/"));
        assertNull(first.mergeWith(new RangedUri(100, 50, "other.mp4"), "http://a/b/"));
        assertEquals("http://a/c/d", UriUtils.resolve("http://a/b/x.mpd", "../c/d"));
    }

    @Test
    public void chunkIndexGivesEachSegmentsStartAndEnd() {
        // Segments of unequal length: 4 s, then 6 s starting at 4 s; the playlist starts at 10 s.
        ChunkIndex index = new ChunkIndex(10_000_000L, Arrays.asList(new Segment(4_000_000L, 0L), new Segment(6_000_000L, 4_000_000L)));
        // After the first next, getDurationUs gives 10 000 000 (the 10 s start plus 0) and
        // getTimeUs gives 14 000 000 (plus the 4 s length). The second segment then gives 14 s and
        // 20 s.
        assertTrue(index.next());
        assertEquals(10_000_000L, index.getDurationUs());
        assertEquals(14_000_000L, index.getTimeUs());
        assertTrue(index.next());
        assertEquals(14_000_000L, index.getDurationUs());
        assertEquals(20_000_000L, index.getTimeUs());
        assertFalse(index.next());
    }

    @Test
    public void excludedTrackGivesWayToTheLastFreeOne() {
        ExcludingTrackSelection selection = new ExcludingTrackSelection(0, new TrackGroup(), new int[]{0, 1, 2});
        selection.updateSelectedTrack(0, 0, 0, Collections.emptyList(), new MediaChunkCursor[0]);
        assertEquals(0, selection.getSelectedIndex());
        selection.excludeTrack(0, 1000);
        selection.excludeTrack(2, 1000);
        // With tracks 0 and 2 excluded for 1000 ms, track 1 is the only one left free.
        selection.updateSelectedTrack(0, 0, 0, Collections.emptyList(), new MediaChunkCursor[0]);
        assertEquals(1, selection.getSelectedIndex());
        // excludeTrack returns false for the last free track, and the update that follows throws
        // IllegalStateException.
        assertFalse(selection.excludeTrack(1, 1000));
        try {
            selection.updateSelectedTrack(0, 0, 0, Collections.emptyList(), new MediaChunkCursor[0]);
            fail();
        } catch (IllegalStateException expected) {
        }
        // Once the 1000 ms exclusion has passed, updating succeeds again and keeps track 1 rather
        // than going back to 0.
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1001));
        selection.updateSelectedTrack(0, 0, 0, Collections.emptyList(), new MediaChunkCursor[0]);
        assertEquals(1, selection.getSelectedIndex());
    }

    @Test
    public void supportedDefaultTracksSortLast() {
        CaptionFormatBuilder builder = new CaptionFormatBuilder();
        CaptionFormat plain = new CaptionFormat(builder);
        builder.selectionFlags = 1;
        CaptionFormat preferred = new CaptionFormat(builder);
        // The second argument outranks the default flag: plain at 4 beats the default format at 3,
        // while 3 and 0 rank the same. The maximum is therefore the default format at 4.
        List<TrackOrderKey> keys = Arrays.asList(new TrackOrderKey(preferred, 4), new TrackOrderKey(plain, 4),
                new TrackOrderKey(preferred, 3), new TrackOrderKey(preferred, 0));
        TrackOrderKey best = Collections.max(keys);
        assertTrue(best.isSupported && best.isDefault);
        assertTrue(keys.get(1).compareTo(keys.get(2)) > 0);
        assertEquals(0, keys.get(2).compareTo(keys.get(3)));
    }

    @Test
    public void clockRunsAtThePlaybackSpeedOnlyWhileStarted() {
        // The position stays at 5 s until start. Then 500 ms at speed 1 adds 0.5 s, and 500 ms at
        // speed 2 adds 1 s, giving 6.5 s; the time gained before the speed change is kept.
        ElapsedPlaybackClock clock = new ElapsedPlaybackClock();
        clock.setPlaybackParameters(new PlaybackParameters(1.0f, 1.0f));
        clock.setPositionUs(5_000_000L);
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(500));
        assertEquals(5_000_000L, clock.getPositionUs());
        clock.start();
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(500));
        assertEquals(5_500_000L, clock.getPositionUs());
        clock.setPlaybackParameters(new PlaybackParameters(2.0f, 1.0f));
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(500));
        assertEquals(6_500_000L, clock.getPositionUs());
    }

    @Test
    public void playlistCopyKeepsTheNamedStreams() {
        Uri v0 = Uri.parse("v0.m3u8");
        Uri v1 = Uri.parse("v1.m3u8");
        Uri audio = Uri.parse("a.m3u8");
        // allUris lists each distinct URI once, in first-seen order, primary items before audio,
        // giving v0, v1, audio. The repeated v0 and the v1 audio entry add nothing.
        MediaItemsDescriptor playlist = new MediaItemsDescriptor("http://x/master.m3u8", Collections.emptyList(),
                Arrays.asList(new PrimaryItem(v0), new PrimaryItem(v1), new PrimaryItem(v0)), Collections.emptyList(),
                Arrays.asList(new SecondaryItem(audio), new SecondaryItem(v1)), Collections.emptyList(), Collections.emptyList(),
                null, null, false, Collections.emptyMap(), Collections.emptyList(), null);
        assertEquals(Arrays.asList(v0, v1, audio), playlist.allUris);
        // ItemKey(0, 1) picks primary item 1, which is v1, and ItemKey(1, 0) picks audio item 0.
        // The copy keeps only those, and its allUris covers just them.
        MediaItemsDescriptor copy = (MediaItemsDescriptor) playlist.copy(Arrays.asList(new ItemKey(0, 1), new ItemKey(1, 0)));
        assertEquals(1, copy.items.size());
        assertEquals(v1, ((PrimaryItem) copy.items.get(0)).uri);
        assertEquals(Collections.singletonList(audio), Arrays.asList(((SecondaryItem) copy.audioItems.get(0)).uri));
        assertEquals(Arrays.asList(v1, audio), copy.allUris);
    }
}
