/*
 * Holds one untyped reader, set once at construction, and adds no behaviour here.
 */
package unnamed;

/** Reads PES packets into an elementary stream reader. */
public final class PayloadReaderWrapper implements PayloadReader {
    public final Object reader;

    public PayloadReaderWrapper(Object reader) {
        this.reader = reader;
    }
}
