/*
 * Takes decoded PCM: handleBuffer reports whether the whole buffer was taken, and wrappers such as
 * TunnelControl pass flush on.
 */
package unnamed;

import java.nio.ByteBuffer;

/** Where decoded audio goes. */
public interface Tunnel {
    /** Takes the PCM in buffer starting at presentationTimeUs; true once all of it is taken. */
    boolean handleBuffer(ByteBuffer buffer, long presentationTimeUs, int accessUnitCount);

    void flush();
}
