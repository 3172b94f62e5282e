/*
 * Immutable snapshot; totalMem and is64Bit are boxed, so either may be null, while memoryClassMb
 * and sdkInt are plain ints.
 */
package unnamed;

/** Device memory, memory class, word size and SDK level. */
public final class HardwareInfo {
    public final Long totalMem;
    public final int memoryClassMb;
    public final Boolean is64Bit;
    public final int sdkInt;

    public HardwareInfo(Long totalMem, int memoryClassMb, Boolean is64Bit, int sdkInt) {
        this.totalMem = totalMem;
        this.memoryClassMb = memoryClassMb;
        this.is64Bit = is64Bit;
        this.sdkInt = sdkInt;
    }
}
