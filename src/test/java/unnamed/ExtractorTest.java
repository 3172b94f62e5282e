package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ExtractorTest {
    /** Collects what the extractor outputs for its one track. */
    static final class Output implements ExtractorOutput, ok2 {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final List<long[]> samples = new ArrayList<>();
        CaptionFormat format;
        boolean ended;

        @Override public ok2 track(int id, int type) {
            return this;
        }

        @Override public void endTracks() {
            ended = true;
        }

        @Override public void seekMap(SeekMapUnseekable seekMap) {
        }

        @Override public void format(CaptionFormat format) {
            this.format = format;
        }

        @Override public void sampleData(ParsableByteArray data, int length) {
            bytes.write(data.data, data.position, length);
            data.skipBytes(length);
        }

        @Override public void a(long timeUs, int flags, int size, int offset, Object cryptoData) {
            samples.add(new long[]{timeUs, flags, size});
        }
    }

    /** An AC-4 sync frame of 48 kHz, 1920 samples (frame rate index 2) with a payload of the given size. */
    private static byte[] ac4Frame(int payloadSize, int fill) {
        byte[] frame = new byte[4 + payloadSize];
        frame[0] = (byte) 0xAC;
        frame[1] = 0x40;
        frame[2] = (byte) (payloadSize >> 8);
        frame[3] = (byte) payloadSize;
        // bitstream_version 0, sequence_counter 0, no wait frames, fs_index 1, frame_rate_index 2.
        frame[4] = 0;
        frame[5] = 0b0000_0100;
        frame[6] = (byte) 0b1000_0000;
        for (int i = 7; i < frame.length; i++) {
            frame[i] = (byte) fill;
        }
        return frame;
    }

    private static DefaultExtractorInput input(byte[] data) {
        return new DefaultExtractorInput(new DataSourcesTest.MemorySource(data), 0);
    }

    @Test
    public void ac4FramesAreExtractedAfterLeadingId3Tags() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Two ID3 tags of 20 and 5 body bytes (synchsafe sizes).
        stream.writeBytes(new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 20});
        stream.writeBytes(new byte[20]);
        stream.writeBytes(new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 5});
        stream.writeBytes(new byte[5]);
        for (int i = 0; i < 5; i++) {
            stream.writeBytes(ac4Frame(300 + i, i + 1));
        }
        byte[] data = stream.toByteArray();

        AacExtractor extractor = new AacExtractor();
        assertTrue(extractor.sniff(input(data)));
        Output output = new Output();
        extractor.init(output);
        assertTrue(output.ended);
        DefaultExtractorInput in = input(data);
        while (extractor.read(in, new PositionHolder()) != -1) {
        }
        assertEquals("audio/ac4", output.format.sampleMimeType);
        assertEquals(48000, output.format.sampleRate);
        assertEquals(5, output.samples.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(i * 40_000L, output.samples.get(i)[0]);
            assertEquals(304 + i, output.samples.get(i)[2]);
        }
        assertEquals(data.length - 45, output.bytes.size());

        // After a seek the time starts again from zero.
        extractor.seek(0, 0);
        extractor.read(input(ac4Frame(300, 9)), new PositionHolder());
        extractor.read(input(new byte[]{(byte) 0xAC}), new PositionHolder());
        assertEquals(0L, output.samples.get(5)[0]);
    }

    @Test
    public void sniffWantsFourFramesInARow() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.writeBytes(new byte[]{1, 2, 3});
        for (int i = 0; i < 3; i++) {
            stream.writeBytes(ac4Frame(100, 1));
        }
        stream.writeBytes(new byte[]{0, 0, 0, 0, 0, 0, 0});
        stream.writeBytes(ac4Frame(100, 1));
        stream.writeBytes(new byte[9000]);
        assertFalse(new AacExtractor().sniff(input(stream.toByteArray())));
    }
}
