/*
 * Classifies a stream as video, audio or other, as StreamInfo.type holds it.
 */
package unnamed;

/** Kind of a stream in opened media. */
public enum StreamType {
    VIDEO,
    AUDIO,
    OTHER
}
