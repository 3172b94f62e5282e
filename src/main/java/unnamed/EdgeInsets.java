package unnamed;

import android.graphics.Insets;

public final class EdgeInsets {
   public static final EdgeInsets ZERO = new EdgeInsets(0, 0, 0, 0);
   public final int left;
   public final int top;
   public final int bottom;
   public final int right;

   public EdgeInsets(int left, int top, int right, int bottom) {
      super();
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   public static EdgeInsets of(int left, int top, int right, int bottom) {
      if (left == 0 && top == 0 && right == 0 && bottom == 0) {
         return ZERO;
      } else {
         return new EdgeInsets(left, top, right, bottom);
      }
   }

   public static EdgeInsets fromPlatform(Insets insets) {
      int left = insets.left;
      int top = insets.top;
      int right = insets.right;
      int bottom = insets.bottom;
      return of(left, top, right, bottom);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null) {
         Class otherClass = other.getClass();
         if (EdgeInsets.class == otherClass) {
            EdgeInsets insets = (EdgeInsets) other;
            int own = this.bottom;
            int theirs = insets.bottom;
            if (own != theirs) {
               return false;
            } else if (this.left != insets.left) {
               return false;
            } else {
               own = this.right;
               theirs = insets.right;
               if (own != theirs) {
                  return false;
               } else {
                  own = this.top;
                  theirs = insets.top;
                  if (own != theirs) {
                     return false;
                  } else {
                     return true;
                  }
               }
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      int hash = this.left * 31;
      int partial = this.top + hash;
      partial = partial * 31 + this.right;
      hash = partial * 31;
      int bottom = this.bottom;
      return hash + bottom;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Insets{left=");
      int value = this.left;
      builder.append(value);
      builder.append(", top=");
      value = this.top;
      builder.append(value);
      builder.append(", right=");
      value = this.right;
      builder.append(value);
      builder.append(", bottom=");
      value = this.bottom;
      builder.append(value);
      builder.append('}');
      return builder.toString();
   }
}
