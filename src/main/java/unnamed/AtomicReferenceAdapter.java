/*
 * Writes each emitted value into an AtomicReference, cast to LatestValue, replacing the previous
 * one; emit returns Unit without suspending.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * {@link FlowSink} view on {@link AtomicReference}.
 */
public final class AtomicReferenceAdapter
    implements FlowSink, DelegateProvider {
  public final AtomicReference holder;

  public AtomicReferenceAdapter(AtomicReference holder) {
    this.holder = holder;
  }

  @Override
  public Object emit(Object value, Continuation continuation) {
    holder.set((LatestValue) value);
    return Unit.INSTANCE;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof FlowSink) || !(obj instanceof DelegateProvider)) {
      return false;
    }

    // Equal to any object that is both a FlowSink and a DelegateProvider whose delegate equals a
    // fresh AtomicReferenceDelegate over this holder; hashCode uses the same delegate.
    return createDelegate().equals(((DelegateProvider) obj).createDelegate());
  }

  @Override
  public int hashCode() {
    return createDelegate().hashCode();
  }

  @Override
  public Delegate createDelegate() {
    return new AtomicReferenceDelegate(holder);
  }
}
