package unnamed;

/** Reads an H.263 stream. */
public final class BasicPayloadReader {
}
