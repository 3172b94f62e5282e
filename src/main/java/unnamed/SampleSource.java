/*
 * A readiness check plus a method that may throw the track's IOException.
 */
package unnamed;

/** The samples of one track that a renderer reads. */
public interface SampleSource {
    boolean isReady();

    void maybeThrowError() throws java.io.IOException;
}
