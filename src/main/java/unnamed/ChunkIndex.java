package unnamed;

import java.util.List;

public final class ChunkIndex extends BaseIndex {
   public final long durationUs;
   public final List segments;

   public ChunkIndex(long durationUs, List segments) {
      // Index positions run from 0 to segments.size() - 1.
      super(0L, segments.size() - 1);
      this.durationUs = durationUs;
      this.segments = segments;
   }

   @Override
   public final long getTimeUs() {
      this.validateIndex();
      int position = (int)this.currentIndex;
      Segment segment = (Segment)this.segments.get(position);
      // Sum of all three, e.g. 1000 + 200 + 50 gives 1250 µs.
      return this.durationUs + segment.durationUs + segment.relativeStartUs;
   }

   @Override
   public final long getDurationUs() {
      this.validateIndex();
      int position = (int)this.currentIndex;
      long segmentStartUs = ((Segment)this.segments.get(position)).relativeStartUs;
      return this.durationUs + segmentStartUs;
   }
}
