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
      boolean same = false;
      if (this == other) {
         return true;
      } else if (!(other instanceof VideoCandidate)) {
         return false;
      } else {
         VideoCandidate that = (VideoCandidate) other;
         String ownId = this.id;
         String otherId = that.id;
         if (ownId.equals(otherId)) {
            CandidateGroup ownGroup = this.group;
            CandidateGroup otherGroup = that.group;
            if (ownGroup.equals(otherGroup)) {
               int ownIndex = this.index;
               int otherIndex = that.index;
               if (ownIndex == otherIndex) {
                  boolean ownSupported = this.supported;
                  boolean otherSupported = that.supported;
                  if (ownSupported == otherSupported) {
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
      int hash = this.id.hashCode() * 31;
      int groupHash = (this.group.hashCode() + hash) * 31;
      int indexHash = DataClassSupport.mixHash(this.index, groupHash, 31);
      return Boolean.hashCode(this.supported) + indexHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("YlVideoCandidate(id=");
      String id = this.id;
      builder.append(id);
      builder.append(", group=");
      CandidateGroup group = this.group;
      builder.append(group);
      builder.append(", index=");
      int index = this.index;
      builder.append(index);
      builder.append(", supported=");
      boolean supported = this.supported;
      builder.append(supported);
      builder.append(')');
      return builder.toString();
   }
}
