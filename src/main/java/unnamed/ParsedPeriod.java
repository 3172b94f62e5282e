/*
 * An immutable period: its id, its start in milliseconds within the manifest, and its adaptation
 * groups, stored as given.
 */
package unnamed;

import java.util.List;

/** A period of a manifest. */
public final class ParsedPeriod {
    public final String id;
    public final long startMs;
    public final List adaptationGroups;

    public ParsedPeriod(String id, long startMs, List adaptationGroups) {
        this.id = id;
        this.startMs = startMs;
        this.adaptationGroups = adaptationGroups;
    }
}
