/*
 * Forwards a lifecycle transition to the delegate. During that call, earliest holds the lower of
 * its previous value and the target level; afterwards it holds the target. earliest must already
 * be set before the first call.
 */
package unnamed;

import java.util.Objects;

public final class MinimumTracker
{
	public LifecycleLevel earliest;
	public TransitionObserver delegate;

	public final void recordAndDispatch(final ResultProvider owner, final LifecycleTransition transition)
	{
		final LifecycleLevel target = transition.targetLevel();
		final LifecycleLevel earliest = this.earliest;
		Objects.requireNonNull(earliest);
		this.earliest = target.compareTo(earliest) < 0 ? target : earliest;

		this.delegate.onTransition(owner, transition);

		this.earliest = target;
	}
}
