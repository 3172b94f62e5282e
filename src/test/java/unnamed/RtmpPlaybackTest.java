/*
 * Plays a stream from a local RtmpServer through RtmpDataSource and checks that the bytes read
 * back form an FLV stream. First comes a 13-byte header, then one tag per entry of MEDIA in the
 * same order. tag() rebuilds each expected tag, including its trailing previous-tag size.
 * readFully keeps calling read, because one call may return fewer bytes than asked.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RtmpPlaybackTest {
    private static final byte[] AVC_CONFIG = {0x17, 0, 0, 0, 0, 1, 0x42, 0, 0x1e, (byte) 0xFF, (byte) 0xE1,
            0, 4, 0x67, 0x42, 0, 0x1e, 1, 0, 2, 0x68, (byte) 0xce};
    private static final byte[] AAC_CONFIG = {(byte) 0xAF, 0, 0x12, 0x10};
    /** Larger than the server's 4096-byte chunks, so it arrives in continuation chunks. */
    private static final byte[] KEYFRAME = keyframe(6000);
    private static final byte[] AUDIO = {(byte) 0xAF, 1, 0x21, 0x10, 0x05};
    private static final byte[] INTERFRAME = {0x27, 1, 0, 0, 0, 0, 0, 0, 2, 0x41, (byte) 0x9a};
    /**
     * Each entry is {FLV tag type, timestamp, payload}: 9 marks video and 8 audio, as in the FLV
     * format.
     */
    private static final List<Object[]> MEDIA = Arrays.asList(new Object[]{9, 0, AVC_CONFIG},
            new Object[]{8, 0, AAC_CONFIG}, new Object[]{9, 0, KEYFRAME}, new Object[]{8, 23, AUDIO},
            new Object[]{9, 40, INTERFRAME});

    /**
     * Returns 9 header bytes followed by nalLength bytes that are all zero except the first. Only
     * bytes 7 and 8 carry the length, big-endian, so 6000 (0x1770) gives 0x17 and 0x70, and the
     * 6009-byte result spans several 4096-byte chunks.
     */
    private static byte[] keyframe(int nalLength) {
        byte[] frame = new byte[9 + nalLength];
        frame[0] = 0x17;
        frame[1] = 1;
        frame[7] = (byte) (nalLength >>> 8);
        frame[8] = (byte) nalLength;
        frame[9] = 0x65;
        return frame;
    }

    /**
     * Builds the FLV tag layout. It writes the type byte, a 24-bit payload size, a 24-bit
     * timestamp, a zero extended-timestamp byte, a 24-bit zero stream id and the payload. Last
     * comes a 32-bit previous-tag size of payload length plus the 11 header bytes, so the 5-byte
     * AUDIO payload ends with 16.
     */
    private static byte[] tag(int type, int timestamp, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(type);
        FrameUtil.writeUInt24(out, payload.length);
        FrameUtil.writeUInt24(out, timestamp);
        out.write(0);
        FrameUtil.writeUInt24(out, 0);
        out.write(payload, 0, payload.length);
        FrameUtil.writeUInt32(out, payload.length + 11);
        return out.toByteArray();
    }

    private static byte[] readFully(RtmpDataSource source, int length) throws IOException {
        byte[] bytes = new byte[length];
        // Advances by whatever each read returns until exactly length bytes are filled.
        for (int done = 0; done < length; ) {
            done += source.read(bytes, done, length - done);
        }
        return bytes;
    }

    @Test
    public void playsRtmpUrlAsFlvTags() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (RtmpServer server = new RtmpServer("cam1", MEDIA, true)) {
            RtmpDataSource source = new RtmpDataSource(DnsResolver.SYSTEM, new RtmpSessionHub());
            source.open(Uri.parse("rtmp://127.0.0.1:" + server.port() + "/live/cam1"));
            // The FLV header comes from the emptied ParserState.EMPTY_BYTES: only its flags byte
            // (video and audio) is set.
            byte[] header = new byte[13];
            header[4] = 5;
            assertArrayEquals(header, readFully(source, 13));
            // Tags must come back in MEDIA's order with their timestamps unchanged; the 6009-byte
            // keyframe returns as one whole tag even though the server split it into continuation
            // chunks.
            for (byte[] expected : new byte[][]{tag(9, 0, AVC_CONFIG), tag(8, 0, AAC_CONFIG), tag(9, 0, KEYFRAME),
                    tag(8, 23, AUDIO), tag(9, 40, INTERFRAME)}) {
                assertArrayEquals(expected, readFully(source, expected.length));
            }
            // The connection must still be open after the last tag, so reading all media must not
            // end the session before close.
            assertTrue(source.connection.connected);
            source.close();
        }
    }
}
