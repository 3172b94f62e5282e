/*
 * A stateless function shared through INSTANCE that casts its argument to MatchResult and returns
 * next(); another type throws ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** The match after a match. */
public final class NextMatchFunction implements Function1 {
    public static final NextMatchFunction INSTANCE = new NextMatchFunction();

    @Override
    public Object invoke(Object match) {
        return ((MatchResult) match).next();
    }
}
