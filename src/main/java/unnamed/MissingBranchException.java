package unnamed;

/** kotlin's NoWhenBranchMatchedException, as the compiled code constructs it. */
public final class MissingBranchException extends kotlin.NoWhenBranchMatchedException {
    public MissingBranchException(int mask, byte unused) {
        super();
    }
}
