package unnamed;

/** A kotlin.time.Duration held as an object: its raw value, as DurationKt.toDuration gives it. */
public final class cg0 {
    public final long rawValue;

    public cg0(long rawValue) {
        this.rawValue = rawValue;
    }
}
