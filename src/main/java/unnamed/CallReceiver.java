/*
 * One callback method that takes two untyped values.
 */
package unnamed;

/** Receives a call's two values. */
public interface CallReceiver {
    void handle(Object first, Object second);
}
