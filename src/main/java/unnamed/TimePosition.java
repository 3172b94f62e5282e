package unnamed;

public final class TimePosition {
   public static final TimePosition ZERO;
   public final long timeUs;
   public final long position;

   static {
      TimePosition zero = new TimePosition(0L, 0L);
      ZERO = zero;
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
         Class otherClass = other.getClass();
         if (TimePosition.class == otherClass) {
            TimePosition that = (TimePosition) other;
            long own = this.timeUs;
            long theirs = that.timeUs;
            if (own == theirs) {
               theirs = this.position;
               own = that.position;
               if (theirs == own) {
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
      return (int) this.timeUs * 31 + (int) this.position;
   }

   @Override
   public final String toString() {
      return DataClassSupport.appendAndClose(new StringBuilder("[timeUs=").append(this.timeUs).append(", position="), this.position, "]");
   }
}
