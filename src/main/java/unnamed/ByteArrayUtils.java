/*
 * An enum naming the three kinds a source can be: file, network or content.
 */
package unnamed;

/** A source's kind. */
public enum ByteArrayUtils {
    FILE,
    NETWORK,
    CONTENT
}
