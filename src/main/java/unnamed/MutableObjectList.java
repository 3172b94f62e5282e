/*
 * A growable list backed by an Object array whose first size slots hold the elements. Each change
 * calls checkMutable against the flag given to the superclass. A full array grows to size*3/2+1,
 * so 4 becomes 7, and the shared EMPTY instance grows from 0 to 1. Inserts, removals and set each
 * bump modCount.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

import kotlin.jvm.internal.Intrinsics;

public final class MutableObjectList extends AbstractMutableList implements RandomAccess {
   /**
    * A shared zero-capacity instance built with mutable false.
    */
   public static final MutableObjectList EMPTY = new MutableObjectList(new Object[0], 0, false);
   public Object[] array;
   public int size;

   public MutableObjectList(Object[] array, int size, boolean mutable) {
      super(mutable);
      this.array = array;
      this.size = size;
   }

   @Override
   public final CopyableList copyWithCapacity(int capacity) {
      // The copy keeps the current size and is always mutable. A capacity smaller than size is
      // rejected because elements would be lost.
      if (capacity >= this.size) {
         return new MutableObjectList(Arrays.copyOf(this.array, capacity), this.size, true);
      }
      Intrinsics.throwIllegalArgument();
      return null;
   }

   @Override
   public final void add(int index, Object element) {
      this.checkMutable();
      // An index equal to size is allowed and appends the element.
      if (index >= 0 && index <= this.size) {
         int currentSize = this.size;
         Object[] current = this.array;
         Object[] target;
         // With spare capacity the tail shifts right one slot in place. Otherwise the elements
         // before and after index go into a larger array, leaving the gap at index.
         if (currentSize < current.length) {
            target = this.array;
            System.arraycopy(target, index, target, index + 1, currentSize - index);
         } else {
            target = new Object[currentSize * 3 / 2 + 1];
            System.arraycopy(current, 0, target, 0, index);
            current = this.array;
            System.arraycopy(current, index, target, index + 1, this.size - index);
            this.array = target;
         }

         this.array[index] = element;
         ++this.size;
         ++this.modCount;
      } else {
         StringBuilder message = MessageBuilders.createIndexMessage(index, "Index:", ", Size:");
         IndexErrors.appendSize(this.size, message);
      }
   }

   @Override
   public final boolean add(Object element) {
      this.checkMutable();
      int currentSize = this.size;
      Object[] current = this.array;
      Object[] target = current;
      if (currentSize == current.length) {
         target = Arrays.copyOf(current, currentSize * 3 / 2 + 1);
         this.array = target;
      }

      target[this.size++] = element;
      ++this.modCount;
      return true;
   }

   public final void ensureIndexInRange(int index) {
      // Valid indices are 0 to size-1; for any other index an "Index: i, Size: n" message is built
      // and passed to IndexErrors.
      if (index < 0 || index >= this.size) {
         StringBuilder message = MessageBuilders.createIndexMessage(index, "Index:", ", Size:");
         IndexErrors.appendSize(this.size, message);
      }

   }

   @Override
   public final Object get(int index) {
      this.ensureIndexInRange(index);
      return this.array[index];
   }

   @Override
   public final Object remove(int index) {
      this.checkMutable();
      this.ensureIndexInRange(index);
      Object[] current = this.array;
      Object removed = current[index];
      int currentSize = this.size;
      // Removing the last element needs no shift; otherwise the tail moves left one slot.
      if (index < currentSize - 1) {
         System.arraycopy(current, index + 1, current, index, currentSize - index - 1);
      }

      --this.size;
      ++this.modCount;
      return removed;
   }

   @Override
   public final Object set(int index, Object element) {
      this.checkMutable();
      this.ensureIndexInRange(index);
      Object[] current = this.array;
      Object previous = current[index];
      current[index] = element;
      ++this.modCount;
      return previous;
   }

   @Override
   public final int size() {
      return this.size;
   }
}
