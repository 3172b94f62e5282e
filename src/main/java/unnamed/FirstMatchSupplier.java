/*
 * When invoked, finds the first match of a Kotlin regex in the input from a start index, or
 * returns null when there is none. Each call builds a new matcher, so earlier calls do not affect
 * the result.
 */
package unnamed;

import java.util.regex.Matcher;

import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;

/** The first match of a regex in an input, from a start index. */
public final class FirstMatchSupplier implements Function0 {
    public final Regex regex;
    public final int startIndex;
    public final CharSequence input;

    public FirstMatchSupplier(Regex regex, int startIndex, CharSequence input) {
        this.regex = regex;
        // Kotlin's findAll passes its start index shifted by one; 1 means the input's start.
        this.startIndex = startIndex - 1;
        this.input = input;
    }

    @Override
    public Object invoke() {
        Matcher matcher = regex.toPattern().matcher(input);
        // find(int) resets the matcher first, and throws IndexOutOfBoundsException for an index
        // below 0 or past the input's length.
        return matcher.find(startIndex) ? new MatchResult(matcher, input) : null;
    }
}
