/*
 * A first-in, first-out queue of StreamStart entries in arrival order; pollFloor drains every head
 * entry whose positionUs is at or before a given position.
 */
package unnamed;

import java.util.ArrayDeque;

/** Media3's TimedValueQueue of stream starts (StreamStart), oldest first. */
public final class TimedValueQueue {
    public final ArrayDeque entries = new ArrayDeque();

    public void add(StreamStart entry) {
        this.entries.addLast(entry);
    }

    public int size() {
        return this.entries.size();
    }

    public Object pollFirst() {
        return this.entries.pollFirst();
    }

    /** Removes the starts at or before the position and gives the last of them, or null. */
    public Object pollFloor(long positionUs) {
        Object found = null;
        // Stops at the first later entry, so positions are expected to rise from head to tail:
        // with starts at 0, 100 and 200 and position 150, the 0 and 100 entries go and 100 is
        // returned.
        while (!this.entries.isEmpty() && ((StreamStart) this.entries.peekFirst()).positionUs <= positionUs) {
            found = this.entries.pollFirst();
        }
        return found;
    }
}
