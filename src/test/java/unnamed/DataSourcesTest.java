/*
 * Exercises two byte sources. The first is DataLoadTask reading, after being cancelled, from an
 * in-memory ByteSource. The second is AssetDataSource reading byte ranges of a packaged asset
 * under Robolectric. MemorySource serves its array from the position given at open and counts
 * close calls, so a test can see whether the loader released it. The asset test first reads the
 * whole asset through AssetManager for reference, then compares a ranged read against the same
 * slice and checks the reason codes for failed opens.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataSourcesTest {
    /** Bytes held in memory, counting how often it is closed. */
    static final class MemorySource implements ByteSource {
        final byte[] data;
        int position;
        int closes;

        MemorySource(byte[] data) {
            this.data = data;
        }

        @Override public long open(SourceSpec spec) {
            // Only spec.position is honoured, and the length returned is everything from there to
            // the end, whatever length the spec asks for.
            position = (int) spec.position;
            return data.length - position;
        }

        @Override public int read(byte[] buffer, int offset, int length) {
            // Returning -1 once the array is used up signals end of input.
            if (position == data.length) {
                return -1;
            }
            // This copies at most what is left, so a request longer than the remainder gets a
            // short read.
            int n = Math.min(length, data.length - position);
            System.arraycopy(data, position, buffer, offset, n);
            position += n;
            return n;
        }

        @Override public Uri getUri() {
            return Uri.parse("mem://segment");
        }

        @Override public Map getResponseHeaders() {
            return Collections.emptyMap();
        }

        @Override public void close() {
            closes++;
        }

        @Override public void addTransferListener(BandwidthEstimator listener) {
        }
    }

    /** Nothing in the app cancels a key's load (PlayerPlaybackTest loads one through the player). */
    @Test
    public void cancelledLoadKeepsNoResult() throws Exception {
        MemorySource upstream = new MemorySource(new byte[100]);
        DataLoadTask task = new DataLoadTask(upstream, new SourceSpec(null, 0, -1), 3, null, 0, null, 0, 0, "key");
        // Cancelling before loadData must leave no result and still close the upstream exactly
        // once.
        task.cancelLoad();
        task.loadData();
        assertNull(task.result);
        assertEquals(1, upstream.closes);
    }

    @Test
    public void assetReadsTheRequestedRange() throws Exception {
        String path = "images/android-logo-mask.png";
        byte[] whole;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            whole = out.toByteArray();
        }
        AssetDataSource source = new AssetDataSource(RuntimeEnvironment.getApplication());
        // The open starts at position 4 with length 10 and reports the 10 bytes it will serve.
        assertEquals(10, source.open(new SourceSpec(Uri.parse("asset:///android_asset/" + path), 4, 10)));
        byte[] buffer = new byte[64];
        assertEquals(10, source.read(buffer, 0, 64));
        // Once the range is used up, reads return -1, but a zero-length read still returns 0
        // rather than the end signal.
        assertEquals(-1, source.read(buffer, 0, 64));
        assertEquals(0, source.read(buffer, 0, 0));
        byte[] expected = new byte[10];
        System.arraycopy(whole, 4, expected, 0, 10);
        byte[] got = new byte[10];
        System.arraycopy(buffer, 0, got, 0, 10);
        assertArrayEquals(expected, got);
        source.close();

        // Length -1 asks for the rest, which from position 0 is the whole asset. This URI also
        // omits the android_asset segment.
        assertEquals(whole.length, new AssetDataSource(RuntimeEnvironment.getApplication())
                .open(new SourceSpec(Uri.parse("asset:///" + path), 0, -1)));
        assertReason(2005, "asset:///missing.bin", 0);
        // A missing asset gives reason 2005, and a start one byte past the end gives 2008.
        assertReason(2008, "asset:///" + path, whole.length + 1);
    }

    /**
     * The helper fails unless open throws. Any exception other than AssetDataSourceException fails
     * at the cast.
     */
    private static void assertReason(int reason, String uri, long position) {
        try {
            new AssetDataSource(RuntimeEnvironment.getApplication()).open(new SourceSpec(Uri.parse(uri), position, -1));
            fail();
        } catch (Exception e) {
            assertEquals(reason, ((AssetDataSourceException) e).reason);
        }
    }
}
