// Stand-in for an RTMP server (an RTMP media server cannot be had here). It plays one stream to
// RTMP clients on loopback: handshake, replies to connect / createStream / play, onStatus, then the
// media messages it was given (sequence headers first), after which it stays connected and silent.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Serves streamName's media (message type, timestamp, payload) to each client that plays it. */
public final class RtmpServer implements AutoCloseable {
    public final String streamName;
    public final List<Object[]> media;
    /** When false the handshake's S2 is not an echo of the client's C1. */
    public final boolean echoHandshake;
    public final ServerSocket serverSocket;
    public final List<String> commands = new ArrayList<>();
    private final List<Socket> clients = new ArrayList<>();
    /** Announced with Set Chunk Size before any other message. */
    private static final int CHUNK_SIZE = 4096;

    public RtmpServer(String streamName, List<Object[]> media, boolean echoHandshake) throws IOException {
        this.streamName = streamName;
        this.media = media;
        this.echoHandshake = echoHandshake;
        this.serverSocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::acceptLoop, "rtmp-server");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                synchronized (clients) {
                    clients.add(socket);
                }
                Thread thread = new Thread(() -> serve(socket), "rtmp-client");
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException closed) {
            // The server was closed.
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            if (in.readUnsignedByte() != 3) {
                return;
            }
            byte[] c1 = new byte[1536];
            in.readFully(c1);
            byte[] s1 = new byte[1536];
            new Random().nextBytes(s1);
            out.write(3);
            out.write(s1);
            out.write(echoHandshake ? c1 : s1);
            out.flush();
            in.readFully(new byte[1536]);
            Map<Integer, int[]> headers = new HashMap<>();
            Map<Integer, ByteArrayOutputStream> partial = new HashMap<>();
            int inChunkSize = 128;
            while (true) {
                int first = in.readUnsignedByte();
                int fmt = first >>> 6;
                // The basic header is read as one byte only, so chunk stream ids 0 and 1, which in
                // RTMP announce two- and three-byte basic headers, are taken as ids themselves.
                int csid = first & 63;
                // header: timestamp, length, type, stream id
                int[] h = headers.computeIfAbsent(csid, k -> new int[4]);
                if (fmt <= 2) {
                    // Extended timestamps are not read: a 3-byte field of all ones, which in RTMP
                    // is followed by a 4-byte timestamp, is kept as the timestamp here.
                    h[0] = (int) readInt(in, 3);
                }
                if (fmt <= 1) {
                    h[1] = (int) readInt(in, 3);
                    h[2] = in.readUnsignedByte();
                }
                if (fmt == 0) {
                    h[3] = Integer.reverseBytes(in.readInt());
                }
                ByteArrayOutputStream message = partial.computeIfAbsent(csid, k -> new ByteArrayOutputStream());
                byte[] chunk = new byte[Math.min(inChunkSize, h[1] - message.size())];
                in.readFully(chunk);
                message.write(chunk);
                if (message.size() < h[1]) {
                    continue;
                }
                partial.remove(csid);
                byte[] payload = message.toByteArray();
                // Only Set Chunk Size and AMF0 commands are acted on; acknowledgements, window
                // sizes, user control events and AMF3 commands are read and dropped.
                if (h[2] == 1) {
                    inChunkSize = (int) readInt(new DataInputStream(new java.io.ByteArrayInputStream(payload)), 4);
                } else if (h[2] == 20) {
                    onCommand(out, payload, h[3]);
                }
            }
        } catch (IOException ended) {
            // The client went away or the server was closed.
        }
    }

    private void onCommand(OutputStream out, byte[] payload, int messageStream) throws IOException {
        DataInputStream amf = new DataInputStream(new java.io.ByteArrayInputStream(payload));
        String name = (String) readAmf(amf);
        double transaction = (Double) readAmf(amf);
        synchronized (commands) {
            commands.add(name);
        }
        switch (name) {
            case "connect": {
                send(out, 2, 1, 0, 0, uint32(CHUNK_SIZE));
                send(out, 2, 5, 0, 0, uint32(2500000));
                send(out, 2, 6, 0, 0, concat(uint32(2500000), new byte[]{2}));
                Map<String, Object> properties = new LinkedHashMap<>();
                properties.put("fmsVer", "FMS/3,0,1,123");
                properties.put("capabilities", 31.0);
                send(out, 3, 20, 0, 0, amf("_result", transaction, properties,
                        status("status", "NetConnection.Connect.Success")));
                break;
            }
            case "createStream":
                // Every createStream is answered with stream id 1, where an RTMP server gives each
                // call its own id.
                send(out, 3, 20, 0, 0, amf("_result", transaction, null, 1.0));
                break;
            case "play": {
                readAmf(amf);
                String requested = (String) readAmf(amf);
                if (!streamName.equals(requested)) {
                    send(out, 5, 20, 0, messageStream, amf("onStatus", 0.0, null,
                            status("error", "NetStream.Play.StreamNotFound")));
                    break;
                }
                send(out, 2, 4, 0, 0, concat(new byte[]{0, 0}, uint32(messageStream)));
                send(out, 5, 20, 0, messageStream, amf("onStatus", 0.0, null,
                        status("status", "NetStream.Play.Start")));
                Map<String, Object> metadata = new LinkedHashMap<>();
                metadata.put("videocodecid", 7.0);
                metadata.put("audiocodecid", 10.0);
                send(out, 5, 18, 0, messageStream, amf("onMetaData", metadata));
                for (Object[] m : media) {
                    int type = (Integer) m[0];
                    send(out, type == 8 ? 4 : 6, type, (Integer) m[1], messageStream, (byte[]) m[2]);
                }
                break;
            }
            default:
                break;
        }
    }

    private static Map<String, Object> status(String level, String code) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("level", level);
        info.put("code", code);
        info.put("description", code);
        return info;
    }

    /** One message as chunks: a type 0 header, then type 3 headers before each further chunk. */
    private synchronized void send(OutputStream out, int csid, int type, int timestamp, int streamId, byte[] payload)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.write(csid);
        // Timestamps of 2^24 and above keep only their low three bytes here, rather than being
        // sent as extended timestamps.
        data.write(uint32(timestamp), 1, 3);
        data.write(uint32(payload.length), 1, 3);
        data.write(type);
        data.writeInt(Integer.reverseBytes(streamId));
        for (int offset = 0; offset < payload.length; offset += CHUNK_SIZE) {
            if (offset > 0) {
                data.write(0xC0 | csid);
            }
            data.write(payload, offset, Math.min(CHUNK_SIZE, payload.length - offset));
        }
        out.write(bytes.toByteArray());
        out.flush();
    }

    private static byte[] uint32(long value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] joined = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return joined;
    }

    private static long readInt(DataInputStream in, int bytes) throws IOException {
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            value = value << 8 | in.readUnsignedByte();
        }
        return value;
    }

    private static byte[] amf(Object... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object value : values) {
            writeAmf(out, value);
        }
        return bytes.toByteArray();
    }

    private static void writeAmf(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.write(5);
        } else if (value instanceof Double) {
            out.write(0);
            out.writeDouble((Double) value);
        } else if (value instanceof String) {
            out.write(2);
            // writeUTF writes Java's modified UTF-8, which differs from AMF0's UTF-8 for NUL and
            // characters beyond the Basic Multilingual Plane, and strings over 65535 bytes throw
            // instead of using AMF0's long string marker.
            out.writeUTF((String) value);
        } else {
            out.write(3);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.writeUTF((String) entry.getKey());
                writeAmf(out, entry.getValue());
            }
            out.writeShort(0);
            out.write(9);
        }
    }

    /** Reads a number, boolean, string, null or object; objects are read whole. */
    private static Object readAmf(DataInputStream in) throws IOException {
        int marker = in.readUnsignedByte();
        switch (marker) {
            case 0:
                return in.readDouble();
            case 1:
                return in.readBoolean();
            case 2:
                return in.readUTF();
            case 3: {
                Map<String, Object> map = new LinkedHashMap<>();
                for (String key = in.readUTF(); ; key = in.readUTF()) {
                    if (key.isEmpty()) {
                        in.readUnsignedByte();
                        return map;
                    }
                    map.put(key, readAmf(in));
                }
            }
            // Other AMF0 markers, such as ECMA arrays, strict arrays or undefined, give null here
            // and their bodies are left unread, unlike a full AMF0 reader.
            default:
                return null;
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        synchronized (clients) {
            for (Socket socket : clients) {
                socket.close();
            }
        }
    }
}
