/*
 * An iterable view that filters its source on demand. Each iterator call starts a new
 * FilteringIterator over a new source iterator, so the view can be walked again as often as the
 * source allows.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

/** Sequence.filter (keep true) or filterNot (keep false). */
public final class FilteringSequence implements Iterable<Object> {
    public final Iterable<?> source;
    public final boolean keep;
    public final Function1 predicate;

    public FilteringSequence(Iterable<?> source, boolean keep, Function1 predicate) {
        this.source = source;
        this.keep = keep;
        this.predicate = predicate;
    }

    @Override
    public Iterator<Object> iterator() {
        return new FilteringIterator(this);
    }
}
