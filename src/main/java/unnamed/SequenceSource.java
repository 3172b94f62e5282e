/*
 * Chooses a fresh iterator on each iterator() call according to kind: kind 1 walks from a
 * Throwable through CauseIterator, kind 3 removes duplicates from another iterable, and every
 * other kind iterates the source directly.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;

/** A lazy sequence: kind 0 over a list, 1 the cause chain of a throwable, 3 the distinct values of another sequence. */
public final class SequenceSource implements Iterable<Object> {
    public final int kind;
    public final Object source;

    public SequenceSource(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Iterator<Object> iterator() {
        switch (kind) {
            case 1:
                return new CauseIterator((Throwable) source);
            case 3:
                // Each call reads the whole source up front; the LinkedHashSet keeps each value's
                // first occurrence in order, so a, b, a, c yields a, b, c.
                LinkedHashSet<Object> seen = new LinkedHashSet<>();
                for (Object item : (Iterable<?>) source) {
                    seen.add(item);
                }
                return seen.iterator();
            default:
                // Kind 0 and any kind not listed land here; a source that is not an Iterable
                // throws ClassCastException.
                return ((Iterable<Object>) source).iterator();
        }
    }
}
