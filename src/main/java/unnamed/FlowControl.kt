/*
 * write appends at tail, compacting the array and growing it when it is full. flush sends from
 * head as much as the window allows, advancing head and windowLimit by what went out. Unsent bytes
 * stay buffered for later flushes.
 */
package unnamed

import java.io.OutputStream

/**
 * The RTMP client's output: bytes written are buffered and flush sends them, as far as the peer's
 * window (pendingWindow, from Set Peer Bandwidth) allows beyond the bytes it has acknowledged.
 * windowLimit counts the bytes sent. abortCheck runs around each send.
 */
class FlowControl(@JvmField val out: OutputStream, @JvmField val abortCheck: () -> Any?) : OutputStream() {
    @JvmField var buffer = ByteArray(0)
    @JvmField var head = 0
    @JvmField var tail = 0
    @JvmField var windowLimit = 0L
    @JvmField var bytesAcked = 0L
    @JvmField var pendingWindow: Long? = null
    @JvmField var mode = 0

    override fun write(b: Int) {
        write(byteArrayOf(b.toByte()), 0, 1)
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        if (tail + len > buffer.size) {
            val kept = buffer.copyOfRange(head, tail)
            // The new size is the larger of kept plus len and twice kept. For example, 10 kept
            // bytes and a 3-byte write give 20.
            buffer = kept.copyOf(maxOf(kept.size + len, kept.size * 2))
            tail = kept.size
            head = 0
        }
        System.arraycopy(b, off, buffer, tail, len)
        tail += len
    }

    override fun flush() {
        abortCheck()
        val window = pendingWindow
        var n = tail - head
        // Without a window, everything buffered is sent. Otherwise the limit is the window minus
        // the bytes in flight (windowLimit - bytesAcked), never below 0. For example, a window of
        // 100 with 90 sent and 20 acked allows 30.
        if (window != null) n = minOf(n.toLong(), maxOf(0L, window - (windowLimit - bytesAcked))).toInt()
        if (n > 0) {
            out.write(buffer, head, n)
            out.flush()
            head += n
            windowLimit += n
        }
        abortCheck()
    }
}
