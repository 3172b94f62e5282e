/*
 * Four places a media request can read from.
 */
package unnamed;

/** Where a media request reads from. */
public enum SourceKind {
    NETWORK,
    FILE,
    CONTENT,
    ASSET
}
