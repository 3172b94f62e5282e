/*
 * Collects what an extractor finds: one TrackOutput per track id, the end of track declarations,
 * and a seek map.
 */
package unnamed;

/** Receives an extractor's tracks and its seek map. */
public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void endTracks();

    void seekMap(SeekMapUnseekable seekMap);
}
