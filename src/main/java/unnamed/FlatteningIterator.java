/*
 * Walks a tree of iterators as one flat sequence: outer yields iterators, current is the one being
 * drained, and pending stacks outer iterators to resume once outer runs dry. next records the
 * iterator it drew from so that remove can act on it once.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class FlatteningIterator implements Iterator<Object> {
    public Iterator outer;
    public ArrayDeque pending;
    public Iterator lastReturned;
    public Iterator current;

    @Override public boolean hasNext() {
      while (true) {
        Iterator current = this.current;
        // current must be set before the first call; a null current throws instead of meaning
        // empty.
        Objects.requireNonNull(current);
        if (current.hasNext()) {
          return true;
        }
        Iterator nextOuter;
        // Uses outer while it has elements, else pops pending from the front until one has
        // elements or the stack is empty, which ends iteration.
        while (true) {
          Iterator candidate = outer;
          if (candidate != null && candidate.hasNext()) {
            nextOuter = outer;
            break;
          }
          ArrayDeque pending = this.pending;
          if (pending == null || pending.isEmpty()) {
            nextOuter = null;
            break;
          }
          outer = (Iterator) this.pending.removeFirst();
        }
        outer = nextOuter;
        if (nextOuter == null) {
          return false;
        }
        Iterator nested = (Iterator) nextOuter.next();
        this.current = nested;
        // Splice a nested flattening iterator's state into this one.
        if (nested instanceof FlatteningIterator) {
          // Adopts the nested iterator's current and pushes our outer so it resumes later. The
          // nested pending entries go in front in their own order (removeLast with addFirst keeps
          // it), then the nested outer becomes ours.
          FlatteningIterator inner = (FlatteningIterator) nested;
          this.current = inner.current;
          ArrayDeque pending = this.pending;
          if (pending == null) {
            pending = new ArrayDeque<>();
            this.pending = pending;
          }
          pending.addFirst(outer);
          if (inner.pending != null) {
            while (!inner.pending.isEmpty()) {
              this.pending.addFirst((Iterator) inner.pending.removeLast());
            }
          }
          outer = inner.outer;
        }
      }
    }

    @Override public Object next() {
      if (hasNext()) {
        return (lastReturned = current).next();
      }
      Preconditions.throwNoSuchElement();
      return null;
    }

    @Override public void remove() {
      Iterator lastReturned = this.lastReturned;
      if (lastReturned != null) {
        lastReturned.remove();
        this.lastReturned = null;
        return;
      }
      Intrinsics.throwIllegalState("no calls to next() since the last call to remove()");
    }
}
