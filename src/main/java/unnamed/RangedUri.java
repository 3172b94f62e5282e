/*
 * Range of length units starting at start within a reference URI, where length -1 means no known
 * end, as mergeWith treats it. A null reference URI is stored as the empty string. equals and
 * hashCode use start, length and referenceUri, and the hash is cached in a field after first use.
 */
package unnamed;

public final class RangedUri {
   public int hashCode;
   public final long length;
   public final String referenceUri;
   public final long start;

   public RangedUri(long start, long length, String referenceUri) {
      String uri;
      if (referenceUri == null) {
         uri = "";
      } else {
         uri = referenceUri;
      }

      this.referenceUri = uri;
      this.start = start;
      this.length = length;
   }

   // Returns a range covering both ranges if they resolve to the same URI and are adjacent, else null.
   public final RangedUri mergeWith(RangedUri other, String baseUri) {
      // Both references are resolved against baseUri before comparing, and a merged range stores
      // the resolved URI, not the reference.
      String resolvedUri = UriUtils.resolve(baseUri, this.referenceUri);
      RangedUri merged = null;
      if (other != null) {
         long otherLength = other.length;
         if (resolvedUri.equals(UriUtils.resolve(baseUri, other.referenceUri))) {
            long length = this.length;
            long mergedLength = -1L;
            if (length != -1L) {
               long start = this.start;
               // First case: this range ends where other begins. Example: this (0, 100) and other
               // (100, 50) give (0, 150); if other's length is -1, the result is (0, -1).
               if (start + length == other.start) {
                  if (otherLength != -1L) {
                     otherLength += length;
                  } else {
                     otherLength = -1L;
                  }

                  return new RangedUri(start, otherLength, resolvedUri);
               }
            }

            if (otherLength != -1L) {
               long otherStart = other.start;
               // Second case: other ends where this begins. A -1 length on this makes the merged
               // length -1.
               if (otherStart + otherLength == this.start) {
                  if (length != -1L) {
                     mergedLength = otherLength + length;
                  }

                  merged = new RangedUri(otherStart, mergedLength, resolvedUri);
               }
            }
         }
      }

      return merged;
   }

   @Override
   public final boolean equals(Object o) {
      boolean result;
      if (this == o) {
         result = true;
      } else {
         result = false;
         if (o != null) {
            if (RangedUri.class != o.getClass()) {
               result = false;
            } else {
               RangedUri other = (RangedUri)o;
               if (this.start != other.start || this.length != other.length || !this.referenceUri.equals(other.referenceUri)) {
                  result = false;
               } else {
                  result = true;
               }
            }
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      int result = this.hashCode;
      // Zero marks an uncached hash, so a hash that truly computes to 0 is recomputed on each
      // call. The (int) casts keep only the low 32 bits of start and length.
      if (result == 0) {
         result = (527 + (int)this.start) * 31 + (int)this.length;
         result = this.referenceUri.hashCode() + result * 31;
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("RangedUri(referenceUri=");
      builder.append(this.referenceUri);
      builder.append(", start=");
      builder.append(this.start);
      builder.append(", length=");
      return DataClassSupport.appendAndClose(builder, this.length, ")");
   }
}
