/*
 * Detects and parses a raw AC-4 stream. sniff peeks past any ID3 tags, then needs four sync frames
 * in a row, searching at most 8192 bytes past the end of the tags. init registers the reader's
 * tracks and an unseekable seek map. Each read pushes up to 16384 bytes into the reader. seek
 * clears `started` and resets the reader, so the next read starts timestamps again from zero.
 */
package unnamed;

/**
 * Extracts AC-4 audio frames from a raw byte stream, skipping any leading ID3 tags.
 */
public final class AacExtractor implements Extractor {
    public final AdtsReader reader;
    public final ParsableByteArray buffer;
    public boolean started;

    public AacExtractor() {
        this.reader = new AdtsReader(0, 1, null, "audio/ac4");
        // Reused for every read, so its capacity must be at least the 16384 bytes requested in
        // read.
        this.buffer = new ParsableByteArray(16384);
    }

    @Override
    public void release() {
    }

    @Override
    public boolean sniff(ExtractorInput input) {
        ParsableByteArray scratch = new ParsableByteArray(10);
        int startPosition = 0;
        while (true) {
            // The cast means sniff only accepts a DefaultExtractorInput, because it resets
            // peekBufferPosition directly; any other input type throws ClassCastException.
            DefaultExtractorInput peekInput = (DefaultExtractorInput) input;
            peekInput.peekFully(scratch.data, 0, 10, false);
            scratch.setPosition(0);
            // 4801587 is "ID3".
            if (scratch.readUnsignedInt24() != 4801587) {
                // Resetting the peek position and then advancing by startPosition places the peek
                // just past the last ID3 tag found.
                peekInput.peekBufferPosition = 0;
                peekInput.advancePeekPosition(startPosition, false);
                int validFrameCount = 0;
                int headerPosition = startPosition;
                while (true) {
                    peekInput.peekFully(scratch.data, 0, 7, false);
                    scratch.setPosition(0);
                    int syncBytes = scratch.readUnsignedShort();
                    if (syncBytes != 44096 && syncBytes != 44097) {
                        peekInput.peekBufferPosition = 0;
                        // A mismatch shifts the search window by one byte and restarts the frame
                        // count. Once 8192 bytes past the tags have been tried, control falls
                        // through to return false.
                        headerPosition++;
                        if (headerPosition - startPosition < 8192) {
                            peekInput.advancePeekPosition(headerPosition, false);
                            validFrameCount = 0;
                            continue;
                        }
                    } else {
                        // The fourth consecutive sync word returns true before its size is read.
                        if (++validFrameCount >= 4) {
                            return true;
                        }
                        // Sync frame size: a 16-bit field, or 24 bits following the escape value 65535;
                        // sync word 44097 adds a 2-byte CRC.
                        byte[] frameData = scratch.data;
                        int frameSize;
                        if (frameData.length < 7) {
                            frameSize = -1;
                        } else {
                            int headerSize = 7;
                            // For example, bytes 0x01 0x00 give a payload of 256 with a 4-byte
                            // header, so the frame is 260 bytes, or 262 for the CRC sync word.
                            int payloadSize = (frameData[2] & 255) << 8 | frameData[3] & 255;
                            if (payloadSize == 65535) {
                                payloadSize = (frameData[4] & 255) << 16 | (frameData[5] & 255) << 8 | frameData[6] & 255;
                            } else {
                                headerSize = 4;
                            }
                            if (syncBytes == 44097) {
                                headerSize += 2;
                            }
                            frameSize = payloadSize + headerSize;
                        }
                        if (frameSize != -1) {
                            // Seven header bytes are already peeked, so only the rest of the frame
                            // is skipped.
                            peekInput.advancePeekPosition(frameSize - 7, false);
                            continue;
                        }
                    }
                    return false;
                }
            }
            // After the three tag bytes, three more are skipped, then the synchsafe size is read.
            // The tag spans 10 header bytes plus that size, so a size of 1000 moves startPosition
            // forward by 1010.
            scratch.skipBytes(3);
            int length = scratch.readSynchSafeInt();
            startPosition += length + 10;
            peekInput.advancePeekPosition(length, false);
        }
    }

    @Override
    public void init(ExtractorOutput output) {
        reader.createTracks(output, new TrackIdGenerator(0, 1));
        output.endTracks();
        output.seekMap(new SeekMapUnseekable(-9223372036854775807L));
    }

    @Override
    public void seek(long position, long timeUs) {
        started = false;
        reader.reset();
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) {
        // End of input maps to -1; any data returns 0 so the caller keeps reading.
        int size = input.read(buffer.data, 0, 16384);
        if (size == -1) {
            return -1;
        }
        buffer.setPosition(0);
        buffer.setLimit(size);
        if (!started) {
            reader.timeUs = 0L;
            started = true;
        }
        reader.consume(buffer);
        return 0;
    }
}
