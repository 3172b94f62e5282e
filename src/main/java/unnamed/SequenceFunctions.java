/*
 * A single shared, stateless Function1 that returns its argument unchanged, for any sequence
 * helper that needs an identity mapping.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** The identity function of the sequence helpers. */
public final class SequenceFunctions implements Function1<Object, Object> {
    public static final SequenceFunctions IDENTITY = new SequenceFunctions();

    @Override
    public Object invoke(Object value) {
        return value;
    }
}
