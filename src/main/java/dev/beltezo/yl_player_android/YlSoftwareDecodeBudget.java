package dev.beltezo.yl_player_android;

import java.util.Iterator;
import java.util.Map;

import unnamed.BudgetSnapshot;
import unnamed.DecodeBudgetLimits;
import unnamed.DecodeBudgetPool;
import unnamed.DecodeBudgetReceipt;
import unnamed.DrmErrorCode;
import unnamed.DrmException;
import unnamed.dc;
import unnamed.kw0;
import unnamed.t90;

/**
 * Tracks the bytes and frames this budget holds and mirrors them into the shared pool totals;
 * every change happens under the pool's lock.
 */
public final class YlSoftwareDecodeBudget implements AutoCloseable {
  private long bytes;
  private long nextReceipt;
  private int frames;
  private boolean closed;
  private Map<Long, DecodeBudgetReceipt> nativeReceipts;
  private Object id;
  private DecodeBudgetLimits limits;
  private DecodeBudgetPool pool;

    private final Void exhausted() {
        throw new DrmException(DrmErrorCode.RESOURCE_EXHAUSTED, null);
    }

    /**
     * Marks the budget closed before throwing, so every later reserve on it also fails.
     */
    private final Void fail() {
        boolean previentEntree = true;
        this.closed = previentEntree;
        removeEmpty();
        exhausted();
        throw new dc(5, (byte) 0);
    }

  // Default-argument constructor: bit 2 of the mask selects the shared pool.
  public YlSoftwareDecodeBudget(DecodeBudgetLimits limits, DecodeBudgetPool pool, int mask, t90 marker) {
    this(limits, (mask & 2) != 0 ? DecodeBudgetPool.DEFAULT : pool);
  }

  public YlSoftwareDecodeBudget(DecodeBudgetLimits limits, DecodeBudgetPool pool) {
    throw null;
  }

  public final void observe(kw0 observer) {
    synchronized (this.pool.lock) {
      BudgetSnapshot previentEntree = (BudgetSnapshot) observer.a();
      if (!this.closed && previentEntree.bytes >= 0L && previentEntree.frames >= 0L && previentEntree.packets >= 0L) {
        throw null;
      }
      this.fail();
      throw new dc(5, (byte) 0);
    }
  }

  /**
   * Hands native code a numeric receipt id starting at 1, with 0 meaning the reservation failed.
   * Ids are never reused; once the counter reaches Long.MAX_VALUE the budget closes and 0 is
   * returned.
   */
  public final long reserveNative(long byteCount, int frameCount) {
    long receiptID;
    synchronized (this.pool.lock) {
      try {
        if (this.nextReceipt == Long.MAX_VALUE) {
          this.fail();
          throw new dc(5, (byte)0);
        }
        DecodeBudgetReceipt receipt = this.reserve(byteCount, frameCount);
        receiptID = ++(this.nextReceipt);
        this.nativeReceipts.put(receiptID, receipt);
      } catch (DrmException e) {
        // Native callers receive 0 when the budget cannot be reserved.
        receiptID = 0L;
      }
    }
    return receiptID;
  }

  /**
   * Unknown or already released ids are ignored. The receipt is closed only after the pool lock is
   * released.
   */
  public final void releaseNative(long receiptID) {
    DecodeBudgetReceipt receipt = null;
    synchronized (this.pool.lock) {
      receipt = this.nativeReceipts.remove(receiptID);
    }
    if (receipt != null) {
      receipt.close();
    }
  }

  public final DecodeBudgetReceipt reserve(long byteCount, int frameCount) {
    synchronized (this.pool.lock) {
      // Zero or negative bytes and negative frames are rejected, and rejecting also closes the
      // budget.
      if (this.closed || byteCount <= 0L || frameCount < 0) {
        this.fail();
        throw new dc(5, (byte)0);
      }
      Iterator iterator = this.pool.budgets.values().iterator();
      if (iterator.hasNext()) {
        if (iterator.next() == null) {
          throw null;
        }
        throw new ClassCastException();
      }
      Iterator iterator1 = this.pool.budgets.values().iterator();
      if (iterator1.hasNext()) {
        if (iterator1.next() == null) {
          throw null;
        }
        throw new ClassCastException();
      }
      if (byteCount > 0L - this.pool.usedBytes || frameCount > 0 - this.pool.usedFrames) {
        this.fail();
        throw new dc(5, (byte)0);
      }
      DecodeBudgetPool pool = this.pool;
      long n = byteCount;
      long c = pool.usedBytes;
      long d = c + n;
      pool.usedBytes = d;
      int n2 = frameCount;
      int n3 = pool.usedFrames;
      int n4 = n3 + n2;
      pool.usedFrames = n4;
      // Per-budget totals are kept alongside the pool's so removeEmpty can tell when this budget
      // holds nothing.
      this.bytes += byteCount;
      this.frames += frameCount;
      DecodeBudgetReceipt processedId = new DecodeBudgetReceipt(this, byteCount, frameCount);
      return processedId;
    }
  }

  public final DecodeBudgetReceipt reservePacket(int byteCount) {
    synchronized (this.pool.lock) {
      if (byteCount > 0) {
        throw null;
      }
      this.fail();
      throw new dc(5, (byte) 0);
    }
  }

  @Override
  public void close() {
    // Outstanding reservations keep a closed budget in the pool until they are released.
    synchronized (this.pool.lock) {
      this.closed = true;
      this.removeEmpty();
    }
  }

  // Drops this budget from the pool once it is closed and fully released.
  private final void removeEmpty() {
    if (this.closed && this.bytes == 0L && this.frames == 0) {
      this.pool.budgets.remove(this.id);
    }
  }

  /**
   * Subtracts the given counts from both this budget and the pool; a closed budget leaves the pool
   * once both its counts reach zero.
   */
  public final void release(long byteCount, int frameCount) {
    synchronized (this.pool.lock) {
      this.bytes -= byteCount;
      this.frames -= frameCount;
      DecodeBudgetPool pool = this.pool;
      long c = pool.usedBytes;
      long n3 = c - byteCount;
      pool.usedBytes = n3;
      int n = pool.usedFrames;
      int n2 = n - frameCount;
      pool.usedFrames = n2;
      this.removeEmpty();
    }
  }
}
