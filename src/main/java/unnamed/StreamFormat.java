/*
 * MediaEngines.streamPlayer picks DASH for the .mpd paths of protected loads, and AUTO otherwise.
 */
package unnamed;

/** The container or manifest format a request names; AUTO leaves it to the URL. */
public enum StreamFormat {
    AUTO,
    HLS,
    MP4,
    MOV,
    MKV,
    FLV,
    MPEG_TS,
    MPEG_PS,
    HTTP_FLV,
    AVI,
    DASH
}
