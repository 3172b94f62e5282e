/*
 * Implementations receive one Outcome per call through onResult.
 */
package unnamed;

/** Receives a call's outcome. */
public interface ResultHandler {
    void onResult(Outcome outcome);
}
