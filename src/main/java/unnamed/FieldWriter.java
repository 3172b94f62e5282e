package unnamed;

/** Writes the fields of a message. */
public interface FieldWriter {
}
