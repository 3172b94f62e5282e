/*
 * Mutable slot that a read fills with the untyped format.
 */
package unnamed;

/** The format a read gave. */
public final class SampleFormatHolder {
    public Object format;
}
