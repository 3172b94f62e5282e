/*
 * Two callbacks: one per int signal, and one when the signals end.
 */
package unnamed;

/** Receives a relay's signals and its end. */
public interface SignalSink {
    void onSignal(int value);

    void onEnd();
}
