package unnamed;

import java.util.ArrayDeque;

/** Media3's TimedValueQueue of stream starts (rv1), oldest first. */
public final class xp {
    public final ArrayDeque entries = new ArrayDeque();

    public void a(rv1 entry) {
        this.entries.addLast(entry);
    }

    public int f() {
        return this.entries.size();
    }

    public Object c() {
        return this.entries.pollFirst();
    }

    /** Removes the starts at or before the position and gives the last of them, or null. */
    public Object d(long positionUs) {
        Object found = null;
        while (!this.entries.isEmpty() && ((rv1) this.entries.peekFirst()).a <= positionUs) {
            found = this.entries.pollFirst();
        }
        return found;
    }
}
