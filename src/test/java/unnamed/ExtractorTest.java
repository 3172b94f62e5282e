/*
 * Builds AC-4 sync frames by hand and checks how AacExtractor sniffs a stream and restarts sample
 * times after a seek. ac4Frame writes a two-byte sync header, a 16-bit payload size, three
 * stream-description bytes and then fill bytes. input wraps a byte array in a
 * DefaultExtractorInput over DataSourcesTest.MemorySource. The read test drives init, read and
 * seek into a TrackSamples output and inspects the samples it recorded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class ExtractorTest {
    /** An AC-4 sync frame of 48 kHz, 1920 samples (frame rate index 2) with a payload of the given size. */
    public static byte[] ac4Frame(int payloadSize, int fill) {
        byte[] frame = new byte[4 + payloadSize];
        frame[0] = (byte) 0xAC;
        frame[1] = 0x40;
        // Bytes 2 and 3 hold the payload size high byte first, so sizes up to 65535 fit.
        frame[2] = (byte) (payloadSize >> 8);
        frame[3] = (byte) payloadSize;
        // bitstream_version 0, sequence_counter 0, no wait frames, fs_index 1, frame_rate_index 2.
        frame[4] = 0;
        frame[5] = 0b0000_0100;
        frame[6] = (byte) 0b1000_0000;
        // The payload starts at byte 4 and its first three bytes are the header above. payloadSize
        // must therefore be at least 3, and fill covers only the rest.
        for (int i = 7; i < frame.length; i++) {
            frame[i] = (byte) fill;
        }
        return frame;
    }

    private static DefaultExtractorInput input(byte[] data) {
        return new DefaultExtractorInput(new DataSourcesTest.MemorySource(data), 0);
    }

    /**
     * What the player does not reach (it reads each AC-4 segment with a new extractor, unsniffed, as its file type names
     * the extractor): the sniff past leading ID3 tags, and a seek, after which the time starts again from zero.
     */
    @Test
    public void sniffSkipsLeadingId3TagsAndASeekRestartsTheTime() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Two ID3 tags of 20 and 5 body bytes (synchsafe sizes).
        stream.writeBytes(new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 20});
        stream.writeBytes(new byte[20]);
        stream.writeBytes(new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 5});
        stream.writeBytes(new byte[5]);
        for (int i = 0; i < 5; i++) {
            stream.writeBytes(ac4Frame(300 + i, i + 1));
        }
        // The sniff must skip 10+20 and 10+5 bytes of tags, 45 bytes in all, before it reaches the
        // five frames.
        assertTrue(new AacExtractor().sniff(input(stream.toByteArray())));

        AacExtractor extractor = new AacExtractor();
        MediaPlayer.TrackSamples output = new MediaPlayer.TrackSamples();
        extractor.init(output);
        extractor.read(input(ac4Frame(300, 9)), new PositionHolder());
        // Reading the same frame after the seek yields a second sample whose time is 0 again
        // rather than one frame later.
        extractor.seek(0, 0);
        extractor.read(input(ac4Frame(300, 9)), new PositionHolder());
        assertEquals(2, output.samples.size());
        assertEquals(0L, output.samples.get(1)[0]);
    }

    @Test
    public void sniffWantsFourFramesInARow() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.writeBytes(new byte[]{1, 2, 3});
        for (int i = 0; i < 3; i++) {
            stream.writeBytes(ac4Frame(100, 1));
        }
        // Three frames follow three junk bytes, then seven zero bytes break the run before a
        // fourth frame. No four frames ever lie back to back, so the sniff fails even with 9000
        // trailing bytes to search.
        stream.writeBytes(new byte[]{0, 0, 0, 0, 0, 0, 0});
        stream.writeBytes(ac4Frame(100, 1));
        stream.writeBytes(new byte[9000]);
        assertFalse(new AacExtractor().sniff(input(stream.toByteArray())));
    }
}
