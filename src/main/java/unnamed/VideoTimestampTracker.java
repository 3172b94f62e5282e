/*
 * Marks sample boundaries in a video byte stream and writes each finished sample's time, key-frame
 * flag, size and offset to the track output. maybeOutputSample requires referenceTimestamp to be
 * set first.
 */
package unnamed;

public final class VideoTimestampTracker {

  public final TrackOutput output;

  public long sampleStartPosition;
  public long referenceTimestamp;
  public int lastCode;
  public boolean keyFrame;
  public boolean hasVopHeader;

  public boolean awaitingStartCode;
  public int pendingBytes;

  public VideoTimestampTracker(TrackOutput output) {
    this.output = output;
  }

  public final void maybeOutputSample(int offset, long totalBytesWritten, boolean hasStartCode) {
    StateChecks.checkState(referenceTimestamp != -9223372036854775807L);
    if (lastCode == 182 && hasStartCode && hasVopHeader) {
      // The size is the bytes written since the last boundary: 1500 - 1000 = 500.
      int sampleSize = (int) (totalBytesWritten - sampleStartPosition);
      output.sampleMetadata(referenceTimestamp, keyFrame ? 1 : 0, sampleSize, offset, null);
    }
    // When lastCode is 179 the boundary stays put, so those bytes join the next sample.
    if (lastCode != 179) {
      sampleStartPosition = totalBytesWritten;
    }
  }

  public final void consume(byte[] packetBuffer, int offset, int limit) {
    if (awaitingStartCode) {
      int index = offset + 1 - pendingBytes;
      if (index < limit) {
        // A key frame when the top two bits of that byte are zero: 0x3F gives 0, but 0x40 gives 1.
        keyFrame = (packetBuffer[index] & 0xC0) >> 6 == 0;
        awaitingStartCode = false;
        return;
      }
      // The byte is not in this chunk yet. Counting the consumed bytes lines up the index in a
      // later chunk.
      pendingBytes += limit - offset;
    }
  }
}
