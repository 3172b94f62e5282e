/*
 * Index over a list of Segment entries whose valid positions run from 0 to size minus one. Both
 * getters check the current position through validateIndex, then add values from the segment at
 * that position to durationUs.
 */
package unnamed;

import java.util.List;

public final class ChunkIndex extends BaseIndex {
   public final long durationUs;
   public final List segments;

   public ChunkIndex(long durationUs, List segments) {
      super(0L, segments.size() - 1);
      this.durationUs = durationUs;
      this.segments = segments;
   }

   @Override
   public final long getTimeUs() {
      this.validateIndex();
      Segment segment = (Segment)this.segments.get((int)this.currentIndex);
      return this.durationUs + segment.durationUs + segment.relativeStartUs;
   }

   @Override
   public final long getDurationUs() {
      this.validateIndex();
      return this.durationUs + ((Segment)this.segments.get((int)this.currentIndex)).relativeStartUs;
   }
}
