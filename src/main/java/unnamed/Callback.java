/*
 * One method that takes a bound value, a Sink and a Payload.
 */
package unnamed;

/** Handles a payload for a sink, with one more value bound in front. */
public interface Callback {
    void handle(Object bound, Sink sink, Payload payload);
}
