/*
 * Hands out ids in steps: generateNewId fixes the current id and advances the next one, and
 * getTrackId and getFormatId read the current id.
 */
package unnamed;

/** Gives each new track an id: firstId, then steps of increment. */
public final class TrackIdGenerator {
    private final int increment;
    private int nextId;
    /**
     * Integer.MIN_VALUE marks that no id exists yet, so getTrackId throws until generateNewId has
     * run once.
     */
    private int trackId = Integer.MIN_VALUE;

    public TrackIdGenerator(int firstId, int increment) {
        this.nextId = firstId;
        this.increment = increment;
    }

    /**
     * With firstId 1 and increment 2, successive calls make the current id 1, then 3, then 5.
     */
    public void generateNewId() {
        trackId = nextId;
        nextId += increment;
    }

    public int getTrackId() {
        if (trackId == Integer.MIN_VALUE) {
            throw new IllegalStateException("generateNewId() must be called first");
        }
        return trackId;
    }

    public String getFormatId() {
        return Integer.toString(getTrackId());
    }
}
