/*
 * The immutable input to a buffer table lookup: a preset name and three millisecond overrides,
 * boxed so that each may be null.
 */
package unnamed;

/** The preset and overrides a buffer table lookup takes. */
public final class OptionsSpec {
    public final String preset;
    public final Integer lowerMs;
    public final Integer upperMs;
    public final Integer backBufferMs;

    public OptionsSpec(String preset, Integer lowerMs, Integer upperMs, Integer backBufferMs) {
        this.preset = preset;
        this.lowerMs = lowerMs;
        this.upperMs = upperMs;
        this.backBufferMs = backBufferMs;
    }
}
