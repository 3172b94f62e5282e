/*
 * Predicate whose test is picked by datasource: 0 asks a VersionInfo isAtLeast(19), 1 checks that
 * an Integer is non-zero, and any other value checks that a File exists.
 */
package unnamed;

import java.io.File;
import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
   public final int datasource;

   public FilterPredicate(int datasource) {
      this.datasource = datasource;
   }

   @Override
   public final boolean test(Object value) {
      switch (this.datasource) {
         case 0:
            return ((VersionInfo)value).isAtLeast(19);
         case 1:
            return (Integer)value != 0;
         default:
            return ((File)value).exists();
      }
   }
}
