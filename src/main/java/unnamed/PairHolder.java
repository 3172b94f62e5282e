/*
 * Pairs one left and one right value in public final fields.
 */
package unnamed;

public final class PairHolder {
  public final LeftValue left;
  public final RightValue right;

  public PairHolder(LeftValue left, RightValue right) {
    this.left = left;
    this.right = right;
  }

}
