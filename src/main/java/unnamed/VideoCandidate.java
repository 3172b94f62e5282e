/*
 * Immutable description of one video candidate, given by an id, a group, an index and a supported
 * flag, with equals and hashCode built over the same four fields so equal candidates hash alike.
 */
package unnamed;

public final class VideoCandidate {
   public final String id;
   public final CandidateGroup group;
   public final int index;
   public final boolean supported;

   public VideoCandidate(String id, CandidateGroup group, int index, boolean supported) {
      super();
      this.id = id;
      this.group = group;
      this.index = index;
      this.supported = supported;
   }

   @Override
   public final boolean equals(Object other) {
      // Compares id, then group, then index, then supported; id and group of this object are
      // dereferenced, so both must be non-null.
      boolean same = false;
      if (this == other) {
         return true;
      } else if (!(other instanceof VideoCandidate)) {
         return false;
      } else {
         VideoCandidate that = (VideoCandidate) other;
         if (this.id.equals(that.id)) {
            if (this.group.equals(that.group)) {
               if (this.index == that.index) {
                  if (this.supported == that.supported) {
                     same = true;
                  }

                  if (same) {
                     return true;
                  }
               }
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Combines id, group, index and supported in that order with multiplier 31, matching the
      // fields equals compares.
      int hash = this.id.hashCode() * 31;
      int groupHash = (this.group.hashCode() + hash) * 31;
      int indexHash = DataClassSupport.mixHash(this.index, groupHash, 31);
      return Boolean.hashCode(this.supported) + indexHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      // Output looks like YlVideoCandidate(id=a, group=g, index=0, supported=true).
      builder.append("YlVideoCandidate(id=");
      builder.append(this.id);
      builder.append(", group=");
      builder.append(this.group);
      builder.append(", index=");
      builder.append(this.index);
      builder.append(", supported=");
      builder.append(this.supported);
      builder.append(')');
      return builder.toString();
   }
}
