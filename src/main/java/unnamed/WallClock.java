/*
 * One shared instance that reads System.currentTimeMillis, which follows the system clock and can
 * jump.
 */
package unnamed;

/** The wall clock in milliseconds. */
public final class WallClock {
    public static final WallClock INSTANCE = new WallClock();

    public long wallTimeMs() {
        return System.currentTimeMillis();
    }
}
