package unnamed;

/** Scratch values of one decoding pass over a byte range. */
public final class DecodeRegisters {
}
