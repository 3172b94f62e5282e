/*
 * Holds a key URI, IV bytes and a flag for whether the IV was given explicitly. Equality, hashing
 * and toString use the IV's contents rather than the array's identity.
 */
package unnamed;

import java.util.Arrays;

public final class HlsEncryptionKey {
   public final boolean hasExplicitIv;
   public final byte[] iv;
   public final String uri;

   public HlsEncryptionKey(String uri, byte[] iv, boolean hasExplicitIv) {
      this.uri = uri;
      this.iv = iv;
      this.hasExplicitIv = hasExplicitIv;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (this != other) {
         if (other instanceof HlsEncryptionKey) {
            HlsEncryptionKey key = (HlsEncryptionKey)other;
            if (this.uri.equals(key.uri)) {
               // Arrays.equals treats two null IVs, or two distinct arrays with equal contents, as
               // equal.
               if (!Arrays.equals(this.iv, key.iv) || this.hasExplicitIv != key.hasExplicitIv) {
                  result = false;
               }

               return result;
            }
         }

         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Computes ((uri.hashCode()*31 + Arrays.hashCode(iv))*31 + Boolean.hashCode(flag)) from the
      // same three fields equals compares, so equal keys hash alike.
      int uriHash = this.uri.hashCode() * 31;
      int combined = (Arrays.hashCode(this.iv) + uriHash) * 31;
      return Boolean.hashCode(this.hasExplicitIv) + combined;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("YlHlsKey(uri=");
      builder.append(this.uri);
      builder.append(", iv=");
      builder.append(Arrays.toString(this.iv));
      builder.append(", hasExplicitIv=");
      builder.append(this.hasExplicitIv);
      builder.append(")");
      return builder.toString();
   }
}
