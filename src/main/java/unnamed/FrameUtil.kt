@file:JvmName("FrameUtil")

package unnamed

import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream

// Byte helpers of the RTMP client: big-endian reads and writes, and its failures.

fun readUByte(input: InputStream): Int {
    val b = input.read()
    if (b < 0) throw EOFException()
    return b
}

fun readUInt32(input: InputStream): Long =
    (readUByte(input).toLong() shl 24) or (readUByte(input).toLong() shl 16) or
        (readUByte(input).toLong() shl 8) or readUByte(input).toLong()

fun readFully(input: InputStream, buffer: ByteArray, offset: Int, length: Int) {
    var done = 0
    while (done < length) {
        val n = input.read(buffer, offset + done, length - done)
        if (n < 0) throw EOFException()
        done += n
    }
}

fun writeUInt24(output: OutputStream, value: Int) {
    output.write(value ushr 16)
    output.write(value ushr 8)
    output.write(value)
}

fun writeUInt32(output: OutputStream, value: Long) {
    output.write((value ushr 24).toInt())
    writeUInt24(output, value.toInt())
}

fun throwMalformed(): Nothing = throw RtmpException(DrmErrorCode.RTMP_PROTOCOL_ERROR, false)

fun throwTooLarge(): Nothing = throw RtmpException(DrmErrorCode.SIZE_LIMIT_EXCEEDED, false)

fun failVersion(): Nothing = throw RtmpException(DrmErrorCode.UNSUPPORTED_VERSION, false)

fun failRejected(): Nothing = throw RtmpException(DrmErrorCode.RESOURCE_EXHAUSTED, true)

fun throwUninitialized(name: String): Nothing = throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
