/*
 * Each Collection method switches on kind and casts source to the matching map type. For kind 2,
 * made by the AbstractMap constructor, contains, isEmpty and size go straight to the map. Its
 * removal methods first try the AbstractCollection versions, then fall back to editing the map
 * through its entries. Kinds 0 and 1 answer size and iteration from their own maps and leave most
 * of the rest to AbstractCollection, which builds on iterator and size.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * View over the values of one of three map kinds, picked by kind: 0 casts source to MultiValueMap, 1
 * to NullableMap, any other value to AbstractMap. Changes made through this view go straight into
 * that map.
 */
public final class MapValues extends AbstractCollection {
   public final int kind;
   public final Object source;

   /**
    * source must be of the kind that kind selects; every method casts it without checking, so a mismatch
    * throws ClassCastException on first use.
    */
   public MapValues(int kind, Serializable source) {
      this.source = source;
      this.kind = kind;
   }

   @Override
   public final void clear() {
      // Clearing the view empties the whole map, keys included.
      switch (this.kind) {
         case 0:
            ((MultiValueMap)this.source).clear();
            return;
         case 1:
            ((NullableMap)this.source).clear();
            return;
         default:
            ((AbstractMap)this.source).clear();
      }
   }

   @Override
   public boolean contains(Object o) {
      switch (this.kind) {
         case 0:
            // Kind 0 scans each key's value collection and stops at the first one that holds o.
            // Kind 1 falls to the default branch, which walks the iterator.
            Iterator iterator = ((MultiValueMap)this.source).asMap().values().iterator();
            boolean found;

            while (true) {
               if (iterator.hasNext()) {
                  if (!((Collection)iterator.next()).contains(o)) {
                     continue;
                  }

                  found = true;
                  break;
               }

               found = false;
               break;
            }

            return found;
         case 2:
            return ((AbstractMap)this.source).containsValue(o);
         default:
            return super.contains(o);
      }
   }

   @Override
   public boolean isEmpty() {
      switch (this.kind) {
         case 2:
            return ((AbstractMap)this.source).isEmpty();
         default:
            return super.isEmpty();
      }
   }

   @Override
   public final Iterator iterator() {
      switch (this.kind) {
         case 0:
            return new MultiValueIterator((MultiValueMap)this.source);
         case 1:
            NullableMap nullableMap = (NullableMap)this.source;
            Map backing = nullableMap.backingMap();
            // When backingMap is null, a FallbackValuesIterator over the NullableMap is used
            // instead of a plain values iterator.
            return backing != null ? backing.values().iterator() : new FallbackValuesIterator(nullableMap, 2);
         default:
            return new EntryValueIterator(((AbstractMap)this.source).entrySet().iterator());
      }
   }

   @Override
   public boolean remove(Object o) {
      switch (this.kind) {
         case 2:
            Map map = (Map)this.source;

            boolean removed;
            try {
               // AbstractCollection.remove removes through the iterator. If that iterator refuses
               // removal, the fallback removes the first entry whose value equals o. Example: in
               // {a=1, b=1}, remove(1) drops only one entry.
               removed = super.remove(o);
            } catch (UnsupportedOperationException e) {
               Iterator iterator = map.entrySet().iterator();

               while (true) {
                  if (!iterator.hasNext()) {
                     removed = false;
                     break;
                  }

                  Map.Entry entry = (Map.Entry)iterator.next();
                  if (CommonUtils.objectsEqual(o, entry.getValue())) {
                     map.remove(entry.getKey());
                     removed = true;
                     break;
                  }
               }
            }

            return removed;
         default:
            return super.remove(o);
      }
   }

   @Override
   public boolean removeAll(Collection collection) {
      switch (this.kind) {
         case 2:
            Map map = (Map)this.source;

            boolean changed;
            try {
               Objects.requireNonNull(collection);
               changed = super.removeAll(collection);
            } catch (UnsupportedOperationException e) {
               // Matching keys are gathered first and removed through keySet after the loop, so
               // the map is not changed while its entry iterator is open.
               HashSet keys = new HashSet();
               Iterator iterator = map.entrySet().iterator();

               while (true) {
                  if (!iterator.hasNext()) {
                     changed = map.keySet().removeAll(keys);
                     break;
                  }

                  Map.Entry entry = (Map.Entry)iterator.next();
                  if (collection.contains(entry.getValue())) {
                     keys.add(entry.getKey());
                  }
               }
            }

            return changed;
         default:
            return super.removeAll(collection);
      }
   }

   @Override
   public boolean retainAll(Collection collection) {
      switch (this.kind) {
         case 2:
            Map map = (Map)this.source;

            boolean changed;
            try {
               Objects.requireNonNull(collection);
               changed = super.retainAll(collection);
            } catch (UnsupportedOperationException e) {
               // Keys whose values are in collection are kept and all others are removed. Example:
               // with {a=1, b=2}, retainAll([2]) leaves only b and returns true.
               HashSet keys = new HashSet();
               Iterator iterator = map.entrySet().iterator();

               while (true) {
                  if (!iterator.hasNext()) {
                     changed = map.keySet().retainAll(keys);
                     break;
                  }

                  Map.Entry entry = (Map.Entry)iterator.next();
                  if (collection.contains(entry.getValue())) {
                     keys.add(entry.getKey());
                  }
               }
            }

            return changed;
         default:
            return super.retainAll(collection);
      }
   }

   @Override
   public final int size() {
      switch (this.kind) {
         case 0:
            // Kind 0 reads the map's totalSize field rather than summing its value collections.
            return ((MultiValueMap)this.source).totalSize;
         case 1:
            return ((NullableMap)this.source).size();
         default:
            return ((AbstractMap)this.source).size();
      }
   }

   /**
    * Creates the kind-2 view, which contains, isEmpty, remove, removeAll and retainAll handle
    * directly.
    */
   public MapValues(AbstractMap map) {
      this.kind = 2;
      this.source = map;
   }
}
