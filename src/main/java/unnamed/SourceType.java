/*
 * Four source kinds: local, network on demand, and two live kinds.
 */
package unnamed;

/** How the controller treats a source for buffering and latency. */
public enum SourceType {
    LOCAL,
    NETWORK_VOD,
    HLS_LIVE,
    HTTP_FLV_LIVE
}
