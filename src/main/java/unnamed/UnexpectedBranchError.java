/*
 * A NoWhenBranchMatchedException subtype built without a message or cause.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** kotlin's NoWhenBranchMatchedException, as the compiled when-expressions throw it. */
public final class UnexpectedBranchError extends NoWhenBranchMatchedException {
    public UnexpectedBranchError(int kind, byte flags) {
    }
}
