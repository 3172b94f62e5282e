/*
 * Tracks reservations of decoded data in bytes and frames, counted per budget and in a shared pool
 * whose lock guards all of this state. Each budget adds itself to its pool when constructed.
 * Reserve, reservePacket and reserveNative add to both the budget's totals and the pool's totals,
 * and release subtracts from both. Any rejected request, bad argument or out-of-limit snapshot
 * closes the budget for good and throws a resource-exhausted DrmException; reserveNative still
 * closes the budget but returns 0 instead of throwing. A closed budget leaves the pool only once
 * its outstanding bytes and frames reach zero.
 */
package dev.beltezo.yl_player_android;

import java.util.HashMap;
import java.util.Map;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.BudgetSnapshot;
import unnamed.DecodeBudgetLimits;
import unnamed.DecodeBudgetPool;
import unnamed.DecodeBudgetReceipt;
import unnamed.DrmErrorCode;
import unnamed.DrmException;

public final class YlSoftwareDecodeBudget implements AutoCloseable {
  /**
   * Bytes and frames currently reserved through this budget; the pool's counters hold the sum over
   * all of its budgets.
   */
  private long bytes;
  /**
   * Last receipt ID handed out; IDs start at 1, so 0 stays free to signal a failed native
   * reservation.
   */
  private long nextReceipt;
  private int frames;
  private boolean closed;
  private Map<Long, DecodeBudgetReceipt> nativeReceipts;
  /**
   * Identity key for this budget in the pool's map, unique per instance.
   */
  private Object id;
  private DecodeBudgetLimits limits;
  private DecodeBudgetPool pool;

    private final Void exhausted() {
        throw new DrmException(DrmErrorCode.RESOURCE_EXHAUSTED, null);
    }

    /**
     * Every caller holds the pool lock. Closing first means the failed budget leaves the pool at
     * once if it holds nothing, and all later requests are rejected.
     */
    private final Void fail() {
        this.closed = true;
        removeEmpty();
        exhausted();
        throw new KotlinNothingValueException();
    }

  // Default-argument constructor: bit 2 of the mask selects the shared pool.
  public YlSoftwareDecodeBudget(DecodeBudgetLimits limits, DecodeBudgetPool pool, int mask, DefaultConstructorMarker marker) {
    this(limits, (mask & 2) != 0 ? DecodeBudgetPool.DEFAULT : pool);
  }

  public YlSoftwareDecodeBudget(DecodeBudgetLimits limits, DecodeBudgetPool pool) {
    this.limits = limits;
    this.pool = pool;
    this.id = new Object();
    this.nativeReceipts = new HashMap<>();
    // Registering under the lock makes this budget's limits count in every later reserve on the
    // same pool.
    synchronized (pool.lock) {
      pool.budgets.put(this.id, this);
    }
  }

  /**
   * The decoder's own queue must stay within this budget's limits; a snapshot past them, or a
   * negative one, closes the budget.
   */
  public final void observe(Function0<BudgetSnapshot> observer) {
    synchronized (this.pool.lock) {
      // The observer runs while the pool lock is held, so no reservation on this pool can change
      // between taking the snapshot and checking it.
      BudgetSnapshot snapshot = observer.invoke();
      if (!this.closed && snapshot.bytes >= 0L && snapshot.frames >= 0L && snapshot.packets >= 0L) {
        if (snapshot.bytes <= limits.maxBytes && snapshot.frames <= limits.maxFrames
            && snapshot.packets <= limits.maxPackets) {
          return;
        }
      }
      this.fail();
      throw new KotlinNothingValueException();
    }
  }

  public final long reserveNative(long byteCount, int frameCount) {
    long receiptID;
    synchronized (this.pool.lock) {
      try {
        // Refuses to issue another ID once the counter is exhausted, so IDs never wrap round to 0
        // or to negative values.
        if (this.nextReceipt == Long.MAX_VALUE) {
          this.fail();
          throw new KotlinNothingValueException();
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

  public final void releaseNative(long receiptID) {
    DecodeBudgetReceipt receipt = null;
    synchronized (this.pool.lock) {
      // Unknown or already released IDs, including 0, find nothing and are ignored; the receipt
      // itself is closed outside the lock.
      receipt = this.nativeReceipts.remove(receiptID);
    }
    if (receipt != null) {
      receipt.close();
    }
  }

  public final DecodeBudgetReceipt reserve(long byteCount, int frameCount) {
    synchronized (this.pool.lock) {
      // Byte counts must be positive, while zero frames are allowed, as packet reservations use.
      if (this.closed || byteCount <= 0L || frameCount < 0) {
        this.fail();
        throw new KotlinNothingValueException();
      }
      // Budgets sharing a pool share its totals; the tightest limits among them apply.
      long maxBytes = this.limits.maxBytes;
      for (YlSoftwareDecodeBudget budget : this.pool.budgets.values()) {
        maxBytes = Math.min(maxBytes, budget.limits.maxBytes);
      }
      int maxFrames = this.limits.maxFrames;
      for (YlSoftwareDecodeBudget budget : this.pool.budgets.values()) {
        maxFrames = Math.min(maxFrames, budget.limits.maxFrames);
      }
      // Comparing against the remaining room avoids overflowing the used totals. For example, with
      // pool limits of 64 and 32 MB and 30 MB already used, a 4 MB request fails because only 2 MB
      // remain.
      if (byteCount > maxBytes - this.pool.usedBytes || frameCount > maxFrames - this.pool.usedFrames) {
        this.fail();
        throw new KotlinNothingValueException();
      }
      this.pool.usedBytes += byteCount;
      this.pool.usedFrames += frameCount;
      this.bytes += byteCount;
      this.frames += frameCount;
      return new DecodeBudgetReceipt(this, byteCount, frameCount);
    }
  }

  public final DecodeBudgetReceipt reservePacket(int byteCount) {
    synchronized (this.pool.lock) {
      // A packet holds bytes but no decoded frame.
      if (byteCount > 0) {
        return this.reserve(byteCount, 0);
      }
      this.fail();
      throw new KotlinNothingValueException();
    }
  }

  @Override
  public void close() {
    synchronized (this.pool.lock) {
      this.closed = true;
      this.removeEmpty();
    }
  }

  // Drops this budget from the pool once it is closed and fully released.
  private final void removeEmpty() {
    // A closed budget that still holds reservations stays in the pool, so its limits keep applying
    // until they are released.
    if (this.closed && this.bytes == 0L && this.frames == 0) {
      this.pool.budgets.remove(this.id);
    }
  }

  public final void release(long byteCount, int frameCount) {
    synchronized (this.pool.lock) {
      this.bytes -= byteCount;
      this.frames -= frameCount;
      this.pool.usedBytes -= byteCount;
      this.pool.usedFrames -= frameCount;
      this.removeEmpty();
    }
  }
}
