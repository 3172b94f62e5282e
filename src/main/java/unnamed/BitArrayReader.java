/*
 * Holds an int mode and an untyped list of closed caption formats, both fixed at construction; the
 * list is kept as given, not copied.
 */
package unnamed;

import java.util.List;

/** Hands caption user data or SEI messages to caption readers of the given formats. */
public final class BitArrayReader {
    public final int mode;
    public final List closedCaptionFormats;

    public BitArrayReader(int mode, List closedCaptionFormats) {
        this.mode = mode;
        this.closedCaptionFormats = closedCaptionFormats;
    }
}
