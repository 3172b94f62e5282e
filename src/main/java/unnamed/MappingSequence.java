/*
 * Builds the whole result eagerly on every iterator call, so the function runs again on each
 * iteration and changes made to source in between are seen.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Sequence.map; with a kind first: 3 maps every item of each inner iterable and flattens (flatMap),
 * 0 sorts with the function as comparator.
 */
public final class MappingSequence implements Iterable<Object> {
    public final int kind;
    public final Object function;
    public final Iterable<?> source;

    public MappingSequence(Iterable<?> source, Function1 function) {
        // Kind -1 is neither 3 nor 0, so each item goes through the function once.
        this(-1, function, source);
    }

    public MappingSequence(int kind, Object function, Iterable<?> source) {
        this.kind = kind;
        this.function = function;
        this.source = source;
    }

    @Override
    public Iterator<Object> iterator() {
        List<Object> out = new ArrayList<>();
        for (Object item : source) {
            if (kind == 3) {
                // Each item must itself be an Iterable or this cast throws ClassCastException;
                // e.g. [[1, 2], [3]] with x*10 gives 10, 20, 30.
                for (Object inner : (Iterable<?>) item) {
                    out.add(((Function1) function).invoke(inner));
                }
            } else if (kind == 0) {
                // Kind 0 copies items unchanged; the function orders them afterwards.
                out.add(item);
            } else {
                out.add(((Function1) function).invoke(item));
            }
        }
        if (kind == 0) {
            // The function must be a Comparator, or this cast throws ClassCastException; List.sort
            // then orders the copies with it.
            out.sort((Comparator<Object>) function);
        }
        return out.iterator();
    }
}
