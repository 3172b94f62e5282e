/*
 * Writes protobuf wire-format bytes straight to out, one write call per byte.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/** protobuf-lite's CodedOutputStream: tags and varints to a stream; wrapper is its schema writer. */
public final class ProtoOutput {
    public final OutputStream out;
    public PluginHandler wrapper;

    public ProtoOutput(OutputStream out) {
        this.out = out;
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        // The tag is the field number shifted left 3 bits, ORed with the wire type: field 1 with
        // wire type 2 gives 10.
        writeUInt32((fieldNumber << 3) | wireType);
    }

    public void writeUInt32(int value) throws IOException {
        // Emits 7 bits at a time, low bits first, with the high bit set on every byte but the
        // last; 300 is written as 0xAC then 0x02.
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }
}
