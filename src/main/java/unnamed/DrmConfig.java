/*
 * Holds a protected player's DRM settings. One constructor takes only a scheme and licence URL and
 * leaves the ids at -1 with no session; another takes only the ids, with no scheme or URL.
 * Equality and hashing use only the four identity fields, so both kinds of object can act as the
 * same map key for one surface. The timeout and retry limits are mutable and are set after
 * construction.
 */
package unnamed;

import java.util.Objects;

/**
 * A protected player's DRM settings: its player, protected surface, generation and session, with
 * the scheme and licence URL; compared by value (a protected surface's key).
 */
public final class DrmConfig {
    public final long playerId;
    public final long surfaceId;
    public final long generation;
    public final String sessionId;
    public final String scheme;
    public final String licenseUrl;
    /** Limits of the licence requests the Dart side makes: timeouts (ms) and retries; 0 is none. */
    public long minTimeout;
    public long maxTimeout;
    public long retryLimit;

    public DrmConfig(String scheme, String licenseUrl) {
        // In this form the player, surface and generation are -1 and the session is null. Such an
        // object equals only another with the same -1 ids and a null session.
        this(-1L, -1L, -1L, null, scheme, licenseUrl);
    }

    public DrmConfig(long playerId, long surfaceId, long generation, String sessionId) {
        this(playerId, surfaceId, generation, sessionId, null, null);
    }

    public DrmConfig(long playerId, long surfaceId, long generation, String sessionId, String scheme, String licenseUrl) {
        this.playerId = playerId;
        this.surfaceId = surfaceId;
        this.generation = generation;
        this.sessionId = sessionId;
        this.scheme = scheme;
        this.licenseUrl = licenseUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DrmConfig)) {
            return false;
        }
        DrmConfig other = (DrmConfig) o;
        // The surface's key: a protected load's settings (scheme, licence URL) are not part of it, so a
        // secure view made from {playerId, surfaceId, generation, sessionId} finds the load's surface.
        return playerId == other.playerId && surfaceId == other.surfaceId && generation == other.generation
                && Objects.equals(sessionId, other.sessionId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields that equals compares, so equal configs always share a
        // hash.
        return Objects.hash(playerId, surfaceId, generation, sessionId);
    }
}
