/*
 * Wraps a java.util.regex Matcher that has already found a match, and steps to later matches by
 * building a fresh Matcher over the same input.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/** A regex match in an input; next() finds the following one. */
public final class MatchResult {
    public final Matcher matcher;
    public final CharSequence input;

    public MatchResult(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    public List getGroupValues() {
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i <= matcher.groupCount(); i++) {
            // Group 0 is the whole match; a group that took no part becomes an empty string, not
            // null.
            values.add(matcher.group(i) != null ? matcher.group(i) : "");
        }
        return values;
    }

    public MatchResult next() {
        // An empty match would be found again at the same place, so the search resumes one past
        // it: a* on "bb", after an empty match at 0, resumes at 1.
        int from = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        // Matcher.find(int) throws for a start beyond the input length, so that case returns null
        // instead.
        if (from > input.length()) {
            return null;
        }
        Matcher following = matcher.pattern().matcher(input);
        return following.find(from) ? new MatchResult(following, input) : null;
    }
}
