/*
 * A key made of a media id and an optional url, compared and hashed by value so it works in hash
 * maps and sets.
 */
package unnamed;

import java.util.Objects;

/** The id of the media item a controller plays (a player's source: "a<player>-s<n>"), with its url; compared by value. */
public final class TrackKey {
    public final String mediaId;
    public final String url;

    public TrackKey(String mediaId) {
        // The one-argument form leaves url null, and a null url equals only another null url.
        this(mediaId, null);
    }

    public TrackKey(String mediaId, String url) {
        this.mediaId = mediaId;
        this.url = url;
    }

    public String getId() {
        return mediaId;
    }

    @Override
    public boolean equals(Object o) {
        // mediaId must not be null on this side or equals throws NullPointerException; url may be
        // null on either side because Objects.equals handles it.
        return o instanceof TrackKey && mediaId.equals(((TrackKey) o).mediaId) && Objects.equals(url, ((TrackKey) o).url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mediaId, url);
    }
}
