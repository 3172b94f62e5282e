/*
 * A two-call contract; implementations decide what start and stop do.
 */
package unnamed;

/** Something that is started and stopped in step with a source. */
public interface SyncTarget {
    void start();

    void stop();
}
