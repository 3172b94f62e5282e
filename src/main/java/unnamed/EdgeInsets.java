/*
 * Immutable left, top, right and bottom inset values with value equality, converted from
 * android.graphics.Insets through of(), which returns the shared ZERO instance when all four sides
 * are zero instead of allocating.
 */
package unnamed;

import android.graphics.Insets;

public final class EdgeInsets {
   public static final EdgeInsets ZERO = new EdgeInsets(0, 0, 0, 0);
   public final int left;
   public final int top;
   public final int bottom;
   public final int right;

   /**
    * Parameters run left, top, right, bottom, while the fields declare bottom before right, so
    * callers must follow the parameter order.
    */
   public EdgeInsets(int left, int top, int right, int bottom) {
      super();
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   /**
    * Example: of(0, 0, 0, 0) returns ZERO itself, while of(0, 8, 0, 0) builds a new instance.
    */
   public static EdgeInsets of(int left, int top, int right, int bottom) {
      if (left == 0 && top == 0 && right == 0 && bottom == 0) {
         return ZERO;
      } else {
         return new EdgeInsets(left, top, right, bottom);
      }
   }

   public static EdgeInsets fromPlatform(Insets insets) {
      return of(insets.left, insets.top, insets.right, insets.bottom);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null) {
         // Exact class comparison, so only another EdgeInsets can be equal.
         if (EdgeInsets.class == other.getClass()) {
            EdgeInsets insets = (EdgeInsets) other;
            if (this.bottom != insets.bottom) {
               return false;
            } else if (this.left != insets.left) {
               return false;
            } else {
               if (this.right != insets.right) {
                  return false;
               } else {
                  if (this.top != insets.top) {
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
      // Folds top, left, right, bottom with multiplier 31; top=1, left=2, right=3, bottom=4 gives
      // ((1+62)*31+3)*31+4 = 60640.
      return ((this.top + this.left * 31) * 31 + this.right) * 31 + this.bottom;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      // Output looks like Insets{left=1, top=2, right=3, bottom=4}.
      builder.append("Insets{left=");
      builder.append(this.left);
      builder.append(", top=");
      builder.append(this.top);
      builder.append(", right=");
      builder.append(this.right);
      builder.append(", bottom=");
      builder.append(this.bottom);
      builder.append('}');
      return builder.toString();
   }
}
