package unnamed;

/** The first part of a PairHolder (a player id's name). */
public final class LeftValue {
}
