/*
 * An enum whose declaration order gives NONE ordinal 0, WHOLE_PERIOD 1 and SEGMENT_LIST 2.
 */
package unnamed;

/** How a representation's video coverage is told: none, the whole period, or its segment list. */
public enum CoverageKind {
    NONE,
    WHOLE_PERIOD,
    SEGMENT_LIST
}
