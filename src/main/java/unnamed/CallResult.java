/*
 * Reports how a call ended: with an Outcome or with a Throwable.
 */
package unnamed;

/** A plug-in call's result. */
public interface CallResult {
    void success(Outcome outcome);

    void error(Throwable error);
}
