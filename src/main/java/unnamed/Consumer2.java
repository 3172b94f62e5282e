/*
 * Declares one method that hands a payload to a given sink.
 */
package unnamed;

/** Takes a payload together with the sink it goes to. */
public interface Consumer2 {
    void accept(Sink sink, Payload payload);
}
