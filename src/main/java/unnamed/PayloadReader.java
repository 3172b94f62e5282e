package unnamed;

/** Reads the payload of one transport stream type. */
public interface PayloadReader {
}
