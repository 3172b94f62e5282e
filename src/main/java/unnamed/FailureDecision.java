/*
 * Carries the media failure that a fail decision ends in.
 */
package unnamed;

/** Live evaluation: fail. */
public final class FailureDecision {
    public final MediaFailure failure;

    public FailureDecision(MediaFailure failure) {
        this.failure = failure;
    }
}
