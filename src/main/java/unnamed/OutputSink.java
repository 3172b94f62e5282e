package unnamed;

/** Takes the encoded bytes of a message. */
public interface OutputSink {
}
