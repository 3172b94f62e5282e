/*
 * Exercises the software decode budget, which reserves bytes and frames against its own limits and
 * against the totals of a shared pool. reserveNative answers 0 on refusal, while reserve throws
 * DrmException. A refusal, or an observation over the limits, closes the budget, and every
 * reservation after that fails.
 */
package dev.beltezo.yl_player_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import unnamed.BudgetSnapshot;
import unnamed.DecodeBudgetLimits;
import unnamed.DecodeBudgetPool;
import unnamed.DecodeBudgetReceipt;
import unnamed.DrmErrorCode;
import unnamed.DrmException;

public class YlSoftwareDecodeBudgetTest {
  @Test
  public void refusesPastItsLimitsAndThenStaysClosed() {
    DecodeBudgetPool pool = new DecodeBudgetPool();
    YlSoftwareDecodeBudget budget = new YlSoftwareDecodeBudget(new DecodeBudgetLimits(1000L, 2, 10L), pool);
    // A granted reservation returns a nonzero id, here 1, which releaseNative later takes back.
    assertEquals(1L, budget.reserveNative(600L, 1));
    DecodeBudgetReceipt packet = budget.reservePacket(300);
    assertEquals(900L, pool.usedBytes);
    // 200 more bytes would pass 1000: refused, and the refusal closes the budget.
    assertEquals(0L, budget.reserveNative(200L, 0));
    assertEquals(0L, budget.reserveNative(1L, 0));
    packet.close();
    // Closing a receipt twice releases its 300 bytes only once, so the totals return to exactly
    // zero.
    packet.close();
    budget.releaseNative(1L);
    assertEquals(0L, pool.usedBytes);
    assertEquals(0, pool.usedFrames);
    assertEquals(0, pool.budgets.size());
  }

  @Test
  public void budgetsOfOnePoolShareItsTotalsUnderTheTightestLimits() {
    DecodeBudgetPool pool = new DecodeBudgetPool();
    YlSoftwareDecodeBudget small = new YlSoftwareDecodeBudget(new DecodeBudgetLimits(1000L, 2, 10L), pool);
    YlSoftwareDecodeBudget large = new YlSoftwareDecodeBudget(new DecodeBudgetLimits(100_000L, 50, 10L), pool);
    small.reserve(10L, 2);
    // The small budget already holds two frames, which is its limit, so the large budget is
    // refused even its first frame: the pool applies the tightest limits of its budgets.
    DrmException refused = assertThrows(DrmException.class, () -> large.reserve(10L, 1));
    assertEquals(DrmErrorCode.RESOURCE_EXHAUSTED, refused.code);
    assertThrows(DrmException.class, () -> small.reserve(0L, 0));
  }

  @Test
  public void observeClosesTheBudgetWhenTheDecoderHoldsTooMuch() {
    YlSoftwareDecodeBudget budget = new YlSoftwareDecodeBudget(new DecodeBudgetLimits(1000L, 2, 10L), new DecodeBudgetPool());
    // Values exactly at the limits pass, and only 11 against the third limit of 10 fails.
    budget.observe(() -> new BudgetSnapshot(1000L, 2L, 10L));
    assertThrows(DrmException.class, () -> budget.observe(() -> new BudgetSnapshot(10L, 0L, 11L)));
    assertThrows(DrmException.class, () -> budget.reserve(1L, 0));
  }
}
