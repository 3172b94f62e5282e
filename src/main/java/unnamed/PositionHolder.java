/*
 * Carries the byte position at which an extractor asks to resume reading.
 */
package unnamed;

/** The position an extractor asks to continue reading at. */
public final class PositionHolder {
    public long position;
}
