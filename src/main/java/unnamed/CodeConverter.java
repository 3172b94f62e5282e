package unnamed;

/** Turns result-code numbers into ResultCode values. */
public final class CodeConverter implements ValueConverter {
}
