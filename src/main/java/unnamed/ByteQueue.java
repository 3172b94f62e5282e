package unnamed;

/** A first-in first-out queue (java.util.ArrayDeque). */
public final class ByteQueue extends java.util.ArrayDeque {
}
