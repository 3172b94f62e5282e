/*
 * Encodes values into AMF0 and decodes a buffer of AMF0 values back into Kotlin objects.
 * writeValue handles null, numbers (always written as doubles), booleans, strings and maps, and
 * recurses into map values. decode reads markers until the input is exhausted and turns any
 * truncation into an RtmpException protocol error.
 */
@file:JvmName("AmfCodec")

package unnamed

import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.DataOutputStream

// AMF0, the encoding of RTMP commands.

fun writeValue(out: DataOutputStream, value: Any?) {
    when (value) {
        null -> out.write(5)
        is Number -> { out.write(0); out.writeDouble(value.toDouble()) }
        is Boolean -> { out.write(1); out.write(if (value) 1 else 0) }
        is String -> {
            val bytes = value.toByteArray()
            // A string whose UTF-8 form exceeds 65535 bytes cannot fit a 2-byte length, so it uses
            // marker 12 with a 4-byte length.
            if (bytes.size > 0xFFFF) { out.write(12); out.writeInt(bytes.size) } else { out.write(2); out.writeShort(bytes.size) }
            out.write(bytes)
        }
        is Map<*, *> -> {
            out.write(3)
            // Keys are written through toString. The object ends with an empty key followed by
            // marker 9, which readProperties looks for.
            for ((k, v) in value) { writeKey(out, k.toString()); writeValue(out, v) }
            writeKey(out, "")
            out.write(9)
        }
        else -> throw IllegalArgumentException("no AMF0 form for $value")
    }
}

private fun writeKey(out: DataOutputStream, key: String) {
    val bytes = key.toByteArray()
    out.writeShort(bytes.size)
    out.write(bytes)
}

/** Every value in data, in order. */
fun decode(data: ByteArray): List<Any?> {
    val input = DataInputStream(ByteArrayInputStream(data))
    val values = ArrayList<Any?>()
    try {
        while (input.available() > 0) values.add(readValue(input, input.readUnsignedByte()))
    } catch (e: java.io.EOFException) {
        throw RtmpException(DrmErrorCode.RTMP_PROTOCOL_ERROR, false)
    }
    return values
}

private fun readString(input: DataInputStream, length: Int): String {
    val bytes = ByteArray(length)
    input.readFully(bytes)
    return String(bytes)
}

private fun readProperties(input: DataInputStream, map: MutableMap<String, Any?>): Map<String, Any?> {
    while (true) {
        val key = readString(input, input.readUnsignedShort())
        val marker = input.readUnsignedByte()
        // An empty key ends the object only when marker 9 follows it; an empty key with any other
        // marker is stored like any other.
        if (key.isEmpty() && marker == 9) return map
        map[key] = readValue(input, marker)
    }
}

private fun readValue(input: DataInputStream, marker: Int): Any? = when (marker) {
    0 -> input.readDouble()
    1 -> input.readUnsignedByte() != 0
    2 -> readString(input, input.readUnsignedShort())
    3 -> readProperties(input, LinkedHashMap())
    5, 6 -> null
    // The 4-byte count is read and ignored; the entries end the same way as an object's.
    8 -> { input.readInt(); readProperties(input, LinkedHashMap()) }
    10 -> List(input.readInt()) { readValue(input, input.readUnsignedByte()) }
    // A date is returned as its double alone, and the 2-byte field after it is skipped.
    11 -> { val date = input.readDouble(); input.readShort(); date }
    12 -> readString(input, input.readInt())
    else -> throw RtmpException(DrmErrorCode.RTMP_PROTOCOL_ERROR, false)
}
