/*
 * Converts a duration in microseconds to a frame count.
 */
package unnamed;

/** How far past a seek's start a buffer may begin and still be trimmed to the seek target. */
public final class SkipWindow {
    public final long durationUs;

    public SkipWindow(long durationUs) {
        this.durationUs = durationUs;
    }

    public long maxFrames(int sampleRate) {
        // Multiplying before dividing keeps precision: 20000 µs at 48000 Hz gives 960 frames. The
        // integer division truncates, so 10 µs at 44100 Hz gives 0.
        return durationUs * sampleRate / 1_000_000L;
    }
}
