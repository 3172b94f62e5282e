/*
 * Immutable pairing of a time in microseconds with a position, with value equality and a shared
 * ZERO constant.
 */
package unnamed;

public final class TimePosition {
   public static final TimePosition ZERO;
   public final long timeUs;
   public final long position;

   static {
      ZERO = new TimePosition(0L, 0L);
   }

   public TimePosition(long timeUs, long position) {
      super();
      this.timeUs = timeUs;
      this.position = position;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null) {
         // Exact class comparison, so only another TimePosition can be equal.
         if (TimePosition.class == other.getClass()) {
            TimePosition that = (TimePosition) other;
            if (this.timeUs == that.timeUs) {
               if (this.position == that.position) {
                  return true;
               }
            }

            return false;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Each long is cut to its low 32 bits before combining, so high bits do not contribute;
      // timeUs=1, position=2 gives 1*31+2 = 33.
      return (int) this.timeUs * 31 + (int) this.position;
   }

   @Override
   public final String toString() {
      // Produces text like [timeUs=5, position=7], with the position and closing bracket passed to
      // the helper.
      return DataClassSupport.appendAndClose(new StringBuilder("[timeUs=").append(this.timeUs).append(", position="), this.position, "]");
   }
}
