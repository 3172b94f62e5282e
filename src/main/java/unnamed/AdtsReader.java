/*
 * Scans an elementary stream for AC-4 sync words, collects a 16-byte header, then passes the rest
 * of the frame through as one sample per frame. consume is a three-state machine (0 hunting for
 * sync, 1 filling the header, 2 copying the payload) that resumes wherever the previous buffer
 * ended. parseHeader sizes the frame and derives its duration and sample rate, and reports a new
 * format on the first frame or when the rate changes. createTracks must run before consume,
 * because output is only set there.
 */
package unnamed;

/**
 * Reads AC-4 sync frames (sync word 0xAC40, or 0xAC41 with a CRC) from an elementary stream and
 * outputs each frame as one sample, timed from the frame's sample count and rate.
 */
public final class AdtsReader {
    private static final int HEADER_SIZE = 16;
    private static final int[] SAMPLE_COUNT = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};

    public final int roleFlags;
    public final int trackType;
    public final String language;
    public final String mimeType;
    private final ParsableByteArray header = new ParsableByteArray(HEADER_SIZE);
    private TrackOutput output;
    private String formatId;
    private CaptionFormat format;
    private int state;
    private int bytesRead;
    private boolean lastByteWasAc;
    private int sampleSize;
    private long sampleDurationUs;
    public long timeUs;

    public AdtsReader(int roleFlags, int trackType, String language, String mimeType) {
        this.roleFlags = roleFlags;
        this.trackType = trackType;
        this.language = language;
        this.mimeType = mimeType;
    }

    public void createTracks(ExtractorOutput extractorOutput, TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        formatId = idGenerator.getFormatId();
        output = extractorOutput.track(idGenerator.getTrackId(), trackType);
    }

    public void reset() {
        state = 0;
        bytesRead = 0;
        lastByteWasAc = false;
    }

    public void consume(ParsableByteArray data) {
        while (data.bytesLeft() > 0) {
            if (state == 0) {
                while (data.bytesLeft() > 0) {
                    int b = data.readUnsignedByte();
                    // lastByteWasAc survives between calls, so a sync word split across two
                    // buffers is still found. The two sync bytes are written back into the header
                    // so that it starts with them.
                    if (lastByteWasAc && (b == 0x40 || b == 0x41)) {
                        header.data[0] = (byte) 0xAC;
                        header.data[1] = (byte) b;
                        bytesRead = 2;
                        state = 1;
                        lastByteWasAc = false;
                        break;
                    }
                    lastByteWasAc = b == 0xAC;
                }
            } else if (state == 1) {
                int length = Math.min(data.bytesLeft(), HEADER_SIZE - bytesRead);
                System.arraycopy(data.data, data.position, header.data, bytesRead, length);
                data.skipBytes(length);
                bytesRead += length;
                // The header is parsed before its bytes go to the output, so a first or changed
                // format is reported ahead of the sample data. bytesRead stays at 16 and keeps
                // counting within the frame.
                if (bytesRead == HEADER_SIZE) {
                    parseHeader();
                    header.setPosition(0);
                    output.sampleData(header, HEADER_SIZE);
                    state = 2;
                }
            } else {
                int length = Math.min(data.bytesLeft(), sampleSize - bytesRead);
                output.sampleData(data, length);
                bytesRead += length;
                // Each completed frame gets timeUs, and then timeUs advances by one frame
                // duration; when that duration is 0 the timestamps stop advancing.
                if (bytesRead == sampleSize) {
                    output.sampleMetadata(timeUs, 1, sampleSize, 0, null);
                    timeUs += sampleDurationUs;
                    state = 0;
                }
            }
        }
    }

    private void parseHeader() {
        byte[] h = header.data;
        int headerSize = 4;
        // Example: size bytes 0x01 0x00 give 256 with a 4-byte header, and the 0x41 sync word adds
        // 2, so sampleSize is 262. 0xFFFF switches to a 3-byte size and a 7-byte header. The max
        // with HEADER_SIZE keeps sampleSize from falling below the 16 bytes already counted.
        int payloadSize = (h[2] & 255) << 8 | h[3] & 255;
        if (payloadSize == 65535) {
            payloadSize = (h[4] & 255) << 16 | (h[5] & 255) << 8 | h[6] & 255;
            headerSize = 7;
        }
        sampleSize = Math.max(HEADER_SIZE, headerSize + payloadSize + (h[1] == 0x41 ? 2 : 0));
        int bit = headerSize * 8;
        int version = bits(bit, 2);
        bit += 2;
        if (version == 3) {
            // variable_bits(2): groups of two bits while the following flag bit is set.
            while (true) {
                bit += 2;
                if (bits(bit++, 1) == 0) {
                    break;
                }
            }
        }
        // sequence_counter, then wait_frames when flagged.
        bit += 10;
        if (bits(bit++, 1) == 1) {
            int waitFrames = bits(bit, 3);
            bit += waitFrames > 0 ? 5 : 3;
        }
        int sampleRate = bits(bit++, 1) == 1 ? 48000 : 44100;
        int frameRateIndex = bits(bit, 4);
        // At 48 kHz the 4-bit index picks from SAMPLE_COUNT; at 44.1 kHz only index 13 is known.
        // Anything else gives a sample count and duration of 0. Example: 48000 Hz with index 2
        // gives 1920 samples, and 1920 * 1000000 / 48000 = 40000 us.
        int sampleCount = sampleRate == 44100 ? (frameRateIndex == 13 ? 2048 : 0)
                : (frameRateIndex < SAMPLE_COUNT.length ? SAMPLE_COUNT[frameRateIndex] : 0);
        sampleDurationUs = sampleCount * 1_000_000L / sampleRate;
        if (format == null || format.sampleRate != sampleRate) {
            CaptionFormatBuilder builder = new CaptionFormatBuilder();
            builder.id = formatId;
            builder.sampleMimeType = mimeType;
            builder.channelCount = 2;
            builder.sampleRate = sampleRate;
            builder.language = language;
            format = new CaptionFormat(builder);
            output.format(format);
        }
    }

    private int bits(int bitOffset, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int at = bitOffset + i;
            // Reads bits most significant first: offset 0 is the top bit of byte 0, and offset 9
            // is the second bit of byte 1.
            value = value << 1 | (header.data[at / 8] >> (7 - at % 8)) & 1;
        }
        return value;
    }
}
