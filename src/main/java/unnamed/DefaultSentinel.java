/*
 * Five separate instances, each created once when the class initializes, of a class that adds no
 * state or behaviour to Sentinel.
 */
package unnamed;

public final class DefaultSentinel extends Sentinel {
    public static final DefaultSentinel FIFTH = new DefaultSentinel();
    public static final DefaultSentinel FIRST = new DefaultSentinel();
    public static final DefaultSentinel FOURTH = new DefaultSentinel();
    public static final DefaultSentinel SECOND = new DefaultSentinel();
    public static final DefaultSentinel THIRD = new DefaultSentinel();
}
