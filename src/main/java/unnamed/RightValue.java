package unnamed;

/** The second part of a PairHolder (a player id's log session). */
public final class RightValue {
}
