/*
 * Holds five identifiers of one exchange (a surface, a load request id, an epoch, a request id and
 * an exchange id) in public final fields. Its equals, hashCode and toString each cover all five
 * fields in declaration order.
 */
package unnamed;

public final class AndroidDrmExchangeId {
  public final SurfaceRef surface;
  public final String loadRequestId;
  public final long epoch;
  public final long requestId;
  public final String exchangeId;

  public AndroidDrmExchangeId(
      SurfaceRef surface,
      String loadRequestId,
      long epoch,
      long requestId,
      String exchangeId) {
    this.surface = surface;
    this.loadRequestId = loadRequestId;
    this.epoch = epoch;
    this.requestId = requestId;
    this.exchangeId = exchangeId;
  }

  /**
   * Only an object whose runtime class is exactly AndroidDrmExchangeId can be equal. The five
   * fields are then compared with HashUtil.equal in declaration order, stopping at the first
   * difference.
   */
  @Override public boolean equals(Object o) {
    if (!(o instanceof AndroidDrmExchangeId)) return false;
    if (o.getClass() != AndroidDrmExchangeId.class) return false;
    if (this == o) return true;
    AndroidDrmExchangeId other = (AndroidDrmExchangeId) o;
    return HashUtil.equal(this.surface, other.surface)
        && HashUtil.equal(this.loadRequestId, other.loadRequestId)
        && HashUtil.equal(this.epoch, other.epoch)
        && HashUtil.equal(this.requestId, other.requestId)
        && HashUtil.equal(this.exchangeId, other.exchangeId);
  }

  @Override public int hashCode() {
    // Seeds with the class's own hash times 31, then folds in surface, loadRequestId, epoch,
    // requestId and exchangeId, the same fields equals compares, so adding a field means changing
    // both methods.
    int result = AndroidDrmExchangeId.class.hashCode() * 31;
    result = DataClassHelpers.mixString((HashUtil.hashOf(surface) + result) * 31, 31, loadRequestId);
    result = DataClassHelpers.mixLong(epoch, result, 31);
    result = DataClassHelpers.mixLong(requestId, result, 31);
    return HashUtil.hashOf(exchangeId) + result;
  }

  @Override public String toString() {
    StringBuilder result = new StringBuilder("AndroidDrmExchangeId(surface=");
    result.append(surface);
    result.append(", loadRequestId=");
    result.append(loadRequestId);
    result.append(", epoch=");
    result.append(epoch);
    DataClassHelpers.appendLong(result, ", requestId=", requestId, ", exchangeId=");
    return DataClassHelpers.appendLast(result, exchangeId, ")");
  }
}
