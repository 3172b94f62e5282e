/*
 * Runs the client side of one RTMP session. It reassembles incoming chunks into messages, drives
 * the connect, createStream and play handshake from the server's command replies, answers protocol
 * control and ping messages, and turns H.264 video and AAC audio messages into FLV tags. receive
 * is the single inbound path and returns one FLV tag or null per message, while outbound commands
 * and control replies go through chunkWriter. Handshake progress lives in phase and streamId, and
 * codec state lives in trackState. Media that arrives before the first keyframe is held until a
 * header, the configs and that keyframe can be queued in pending together. A single deadline and
 * the cancelled and failed flags are checked by checkActive around each step, and execute turns
 * any failure into an RtmpException after tearing the connection down.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Timer and pause state is changed only in synchronized methods, while receive and sendCommand are
 * unsynchronized and rely on the volatile flags and deadline that checkActive reads.
 */
public final class RtmpConnection implements AutoCloseable {
    // Single shared scheduler used for connection deadlines.
    public static final ScheduledThreadPoolExecutor scheduler = newScheduler();
    /**
     * Cap on the encoded size of one outgoing AMF command body in sendCommand; a larger body fails
     * as too large before it is sent.
     */
    private static final int MAX_MSG = 65536;
    /**
     * Most chunk streams receive will track at once; a new chunk stream id past this count fails
     * as too large instead of growing the map.
     */
    private static final int MAX_CHUNKS = 32;

    /**
     * Supplies the stream name sent in the play command.
     */
    public final ConnectParams config;
    public final ChunkStore store;
    /**
     * Created unconnected here; disconnect closes it.
     */
    public final Socket socket;
    public final DnsResolver resolver;
    /**
     * Codec state kept across messages: the last video and audio config payloads, the NAL length
     * size, whether the FLV header was emitted, and the per-type last timestamps in extras.
     */
    public final ParserState trackState;
    /**
     * Holds the FLV byte arrays queued when the first keyframe arrives: header, video config,
     * optional audio config, then the keyframe itself.
     */
    public final ArrayDeque pending;
    
    // Absolute nanosecond deadline; Long.MAX_VALUE while no deadline is set.
    public volatile long deadline;
    
    /**
     * Outbound flow state: bytesAcked, windowLimit, and the peer bandwidth mode and window changed
     * by control messages 3 and 6.
     */
    public FlowControl flowControl;
    /**
     * Inbound chunk state: the cursor to read from, chunk streams by id, the current chunk size,
     * and the total bytes held in partial payloads.
     */
    public ChunkReaderState chunkReader;
    public PluginHandler chunkWriter;
    
    /**
     * phase is 0 until the connect result, 1 until the createStream result, 2 until
     * NetStream.Play.Start, then 3. streamId stays 0 until createStream returns, and media is
     * accepted only in phase 3.
     */
    public int streamId, phase, counter;
    /**
     * bytesRead and lastAck drive window acknowledgements: an Acknowledgement is sent when their
     * gap reaches ackWindow.
     */
    public long bytesRead, lastAck, ackWindow;
    /**
     * Time left on the stall deadline, in nanoseconds, kept across pauses and used whenever the
     * timer is re-armed; it starts at 15 seconds.
     */
    public long pausedRemaining;
    public byte[] scratch;

    /**
     * FLV tags for the latest video and audio sequence headers seen before connected; both are
     * cleared once queued in pending.
     */
    public byte[] videoConfig;
    public byte[] audioConfig;
    
    /**
     * Read by checkActive from any thread. cancelled is set only by close, and failed is only read
     * in this class.
     */
    public volatile boolean cancelled;
    public volatile boolean failed;
    public volatile boolean connected;
    /**
     * paused mirrors the last setPaused value; resumable becomes true on the first resume call and
     * is required for the stall timer to run.
     */
    public boolean paused;
    public boolean resumable;
    /**
     * The scheduled deadline task, or null. It is cancelled before every replacement, so at most
     * one is live.
     */
    public ScheduledFuture timeoutFuture;

    /**
     * Only allocates state. The reader, writer and flow control are attached later, and any call
     * that needs them before that fails as uninitialized.
     */
    public RtmpConnection(ConnectParams config, DnsResolver resolver) {
        this.config = config;
        this.store = new ChunkStore();
        this.socket = new Socket();
        this.resolver = resolver;
        // Long.MAX_VALUE keeps the deadline comparison in checkActive from ever firing until
        // scheduleTimeout runs.
        this.deadline = Long.MAX_VALUE;
        this.trackState = new ParserState();
        this.pending = new ArrayDeque();
        this.pausedRemaining = TimeUnit.MILLISECONDS.toNanos(15000L);
    }

    /**
     * Rejects a control message whose payload size differs from the exact size its type requires,
     * for example 4 bytes for Set Chunk Size.
     */
    public static final void checkLength(Frame frame, int length) {
        if (!(frame.payload.length == length)) {
            FrameUtil.throwMalformed();
            // throw null ends the branch whatever the helper does; if the helper returned, a
            // NullPointerException would be thrown here.
            throw null;
        }
    }

    /**
     * One worker thread runs the deadline tasks of all connections. Removing cancelled tasks at
     * once keeps frequent re-arming from filling the queue.
     */
    private static ScheduledThreadPoolExecutor newScheduler() {
        ScheduledThreadPoolExecutor ex = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory(3));
        ex.setRemoveOnCancelPolicy(true);
        return ex;
    }

    /**
     * Arms the deadline ns nanoseconds from now. checkActive runs first, so an already expired
     * deadline throws instead of being extended. The old task is cancelled before the new one is
     * stored.
     */
    public final synchronized void scheduleTimeout(long ns) {
        checkActive();
        deadline = System.nanoTime() + ns;
        
        ScheduledFuture future = timeoutFuture;
        if (future != null) {
            future.cancel(false);
        }
        
        timeoutFuture = scheduler.schedule(new DispatchRunnable(12, this), ns, TimeUnit.NANOSECONDS);
    }

    /**
     * After close this throws a cancellation error. Otherwise, once failed is set or the deadline
     * has passed, it throws a lost-connection error if connected and a failed-connection error if
     * not. For example, with the deadline set 5 s ahead, a call 6 s later sees nanoTime >=
     * deadline and throws.
     */
    public final void checkActive() {
        try {
            if (cancelled) {
                throw new RtmpException(DrmErrorCode.LOAD_CANCELLED, false);
            }
            if (failed || System.nanoTime() >= deadline) {
                throw new RtmpException(connected ? DrmErrorCode.CONNECTION_LOST : DrmErrorCode.CONNECTION_FAILED, true);
            }
        } catch (Throwable undeclared) {
            // sneakyThrow rethrows without wrapping, so callers see the RtmpException itself.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final synchronized void close() {
        cancelled = true;
        disconnect();
    }

    /**
     * Drops all buffered data: the flow buffer, partial chunk payloads with their byte count,
     * queued FLV tags and stashed configs. trackState, phase and streamId are left unchanged.
     */
    public final void reset() {
        FlowControl fc = flowControl;
        if (fc != null) {
            // head and tail are zeroed with the new empty buffer so neither index points past it.
            fc.buffer = new byte[0];
            fc.head = 0;
            fc.tail = 0;
        }
        ChunkReaderState cr = chunkReader;
        if (cr != null) {
            ((LinkedHashMap) cr.chunks).clear();
            // buffered is the running sum of partial payload sizes checked against the 8 MiB cap
            // in receive, so it must return to zero when the map is cleared.
            cr.buffered = 0;
        }
        pending.clear();
        this.scratch = null;
        this.videoConfig = null;
        this.audioConfig = null;
    }

    /**
     * Sends one command message. The args are AMF-encoded back to back, capped at MAX_MSG bytes,
     * and written as a type 20 frame with timestamp 0 on message stream cid. checkActive runs
     * before and after the write, so a close or expired deadline during the write is reported.
     */
    public final void sendCommand(int cid, Object... args) {
        checkActive();
        PluginHandler writer = chunkWriter;
        if (writer == null) {
            FrameUtil.throwUninitialized("writer");
            throw null;
        }
        
        Iterable values = ArraysKt.asIterable(args);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        for (Object val : values) {
            AmfCodec.writeValue(dos, val);
        }
        
        // Checked before toByteArray, so an oversized body fails without another copy.
        if (baos.size() > MAX_MSG) {
            FrameUtil.throwTooLarge();
            throw null;
        }
        
        byte[] payload = baos.toByteArray();
        PluginHandler.writeFrame(writer, new Frame(0L, payload, 20, cid));
        checkActive();
    }

    /**
     * Runs action while the connection is live and returns its result. On any throwable the
     * connection is torn down and an RtmpException is thrown. Out-of-memory becomes resource
     * exhaustion, an RtmpException passes through, and anything else is replaced by the error that
     * checkActive reports for the current state.
     */
    public final Object execute(Function0 action) {
        try {
            try {
                checkActive();
                return action.invoke();
            } catch (Throwable e) {
                RtmpException finalEx;
                
                // Checked first, so a heap failure does not lead to building a richer error.
                if (e instanceof OutOfMemoryError) {
                    finalEx = new RtmpException(DrmErrorCode.RESOURCE_EXHAUSTED, false);
                } else if (!(e instanceof RtmpException)) {
                    RtmpException rtmpEx;
                    try {
                        // Lets the undeclared RtmpException from checkActive() be caught below.
                        if (false) {
                            throw (RtmpException) null;
                        }
                        // If the connection is cancelled, failed or past its deadline, this throws
                        // the matching error, which replaces the original; otherwise the generic
                        // connection error on the next line is used.
                        checkActive();
                        // Whether the error is lost or failed depends on whether the session had
                        // reached connected.
                        rtmpEx = new RtmpException(connected ? DrmErrorCode.CONNECTION_LOST : DrmErrorCode.CONNECTION_FAILED, true);
                    } catch (RtmpException caught) {
                        rtmpEx = caught;
                    }
                    finalEx = rtmpEx;
                } else {
                    finalEx = (RtmpException) e;
                }
                
                // Teardown happens before the throw, so the caller never receives an error from a
                // connection that still holds its socket, timer or buffers.
                disconnect();
                reset();
                throw finalEx;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Marks the session as delivering media and restarts the stall timer. The current deadline is
     * cleared, the budget is reset to 15 seconds, and a new deadline is armed only if resume was
     * called and playback is not paused. Each raw media message received after connecting calls
     * this again, so the deadline moves forward while media keeps flowing.
     */
    public final synchronized void onConnected() {
        checkActive();
        
        ScheduledFuture future = timeoutFuture;
        if (future != null) {
            future.cancel(false);
        }
        timeoutFuture = null;
        // With no timer armed, the deadline stays open until resume or the next media message.
        deadline = Long.MAX_VALUE;
        connected = true;
        
        pausedRemaining = TimeUnit.SECONDS.toNanos(15);
        if (resumable && !paused) {
            scheduleTimeout(pausedRemaining);
        }
    }

    /**
     * Reads chunks until one message is complete, then validates and handles it. It returns an FLV
     * tag for media delivered after connecting, and null for everything else, including media
     * stashed or queued in pending before connecting. Handshake replies and control messages may
     * write frames through chunkWriter along the way.
     */
    public final byte[] receive() {
        try {
            // 4 MiB cap for a single audio or video message; other message types stay at 64 KiB.
            long mediaMessageLimit = 4194304L;
            checkActive();
            ChunkReaderState cr = chunkReader;
            if (cr == null) {
                FrameUtil.throwUninitialized("reader");
                throw null;
            }
            
            LinkedHashMap chunks = (LinkedHashMap) cr.chunks;
            TrackedInputStream cursor = (TrackedInputStream) cr.cursor;
            
            ChunkStream chunk;
            while (true) {
                // Basic header: the top two bits are the header format 0 to 3 and the low six bits
                // the chunk stream id, where the values 0 and 1 signal one or two extra id bytes.
                int cs0 = FrameUtil.readUByte(cursor);
                int fmt = cs0 >>> 6;
                int cid = cs0 & 63;
                
                if (cid != 0) {
                    if (cid == 1) {
                        // Two extra bytes, low byte first: bytes 0x10 and 0x01 give 16 + 64 + 256
                        // = 336.
                        cid = FrameUtil.readUByte(cursor) + 64 + (FrameUtil.readUByte(cursor) << 8);
                    }
                } else {
                    // One extra byte gives ids 64 to 319.
                    cid = FrameUtil.readUByte(cursor) + 64;
                }
                
                chunk = (ChunkStream) chunks.get(cid);
                // Only a format 0 header carries everything needed to start a new chunk stream, so
                // any other format on an unseen id is malformed.
                if (chunk == null && fmt != 0) {
                    FrameUtil.throwMalformed();
                    throw null;
                }
                if (chunk == null) {
                    ChunkStream newChunk = new ChunkStream();
                    
                    newChunk.timestamp = 0L;
                    newChunk.delta = 0L;
                    newChunk.length = 0;
                    newChunk.typeId = 0;
                    newChunk.streamId = 0;
                    newChunk.extended = false;
                    newChunk.extendedValue = 0L;
                    newChunk.payload = null;
                    newChunk.received = 0;
                    
                    // The cap is checked only when adding, so streams already tracked keep working
                    // at the limit.
                    if (chunks.size() >= MAX_CHUNKS) {
                        FrameUtil.throwTooLarge();
                        throw null;
                    }
                    
                    chunks.put(cid, newChunk);
                    chunk = newChunk;
                }
                
                boolean isInProgress = chunk.payload != null;
                // A payload still being filled may only continue with format 3 headers; a fuller
                // header in the middle of a message is malformed.
                if (isInProgress && fmt != 3) {
                    FrameUtil.throwMalformed();
                    throw null;
                }
                
                long tsVal;
                if (fmt != 3) {
                    // 24-bit big-endian timestamp or delta; the value 0xFFFFFF means a 4-byte
                    // extended value follows the header.
                    int baseTs = (FrameUtil.readUByte(cursor) << 16) | (FrameUtil.readUByte(cursor) << 8) | FrameUtil.readUByte(cursor);
                    
                    // Formats 0 and 1 also carry a 24-bit message length and a type byte; format 2
                    // keeps the previous ones.
                    if (fmt < 2) {
                        chunk.length = (FrameUtil.readUByte(cursor) << 16) | (FrameUtil.readUByte(cursor) << 8) | FrameUtil.readUByte(cursor);
                        chunk.typeId = FrameUtil.readUByte(cursor);
                    }
                    
                    if (fmt == 0) {
                        // The message stream id is little-endian, unlike the rest of the header. A
                        // set top bit makes it negative, and it is then rejected.
                        int lsid = FrameUtil.readUByte(cursor);
                        int msid = FrameUtil.readUByte(cursor) << 8;
                        int hi = FrameUtil.readUByte(cursor) << 16;
                        int hhi = FrameUtil.readUByte(cursor) << 24;
                        chunk.streamId = lsid | msid | hi | hhi;
                        
                        if (chunk.streamId < 0) {
                            FrameUtil.throwMalformed();
                            throw null;
                        }
                    }
                    
                    // extendedValue is kept so format 3 continuations that repeat the extended
                    // field can be checked against it.
                    chunk.extended = baseTs == 16777215;
                    tsVal = chunk.extended ? FrameUtil.readUInt32(cursor) : (long) baseTs;
                    chunk.extendedValue = tsVal;
                    // The raw value is also stored as delta, so a later format 3 header that
                    // starts a new message can reuse it.
                    chunk.delta = tsVal;
                    
                    if (fmt != 0) {
                        // Formats 1 and 2 carry a delta that is added modulo 2^32: timestamp
                        // 4294967290 plus delta 10 gives 4.
                        tsVal = (chunk.timestamp + tsVal) & 4294967295L;
                    }
                    chunk.timestamp = tsVal;
                    
                } else {
                    // While an extended timestamp is in effect, each format 3 chunk repeats the
                    // 4-byte field, and it must match.
                    if (chunk.extended && FrameUtil.readUInt32(cursor) != chunk.extendedValue) {
                        FrameUtil.throwMalformed();
                        throw null;
                    }
                    
                    if (!isInProgress) {
                        // A format 3 header that starts a new message, rather than continuing one,
                        // repeats the last delta: timestamp 1000 with delta 40 becomes 1040.
                        chunk.timestamp = (chunk.timestamp + chunk.delta) & 4294967295L;
                    }
                }
                
                if (!isInProgress) {
                    // Only known RTMP message types may start a message: control types 1 to 6,
                    // audio 8, video 9, data 18 and command 20.
                    if (!CollectionsKt.listOf(new Integer[]{1, 2, 3, 4, 5, 6, 8, 9, 18, 20}).contains(chunk.typeId)) {
                        FrameUtil.throwMalformed();
                        throw null;
                    }
                    
                    // Audio/video messages may be larger than other messages.
                    int parseLimit = (chunk.typeId == 8 || chunk.typeId == 9) ? (int) mediaMessageLimit : 65536;
                    
                    if (chunk.length > parseLimit) {
                        FrameUtil.throwTooLarge();
                        throw null;
                    }
                    
                    // All partial payloads together are capped at 8 MiB, so several chunk streams
                    // cannot each hold a 4 MiB message at once.
                    if ((long) cr.buffered + chunk.length > 8388608L) {
                        FrameUtil.throwTooLarge();
                        throw null;
                    }
                    
                    // The whole message buffer is allocated up front from the declared length and
                    // counted in buffered until the message completes.
                    chunk.payload = new byte[chunk.length];
                    cr.buffered += chunk.length;
                    chunk.received = 0;
                }
                
                byte[] payload = chunk.payload;
                if (payload == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                
                // Each chunk carries at most chunkSize bytes. A 300-byte message with chunk size
                // 128 takes reads of 128, 128 and 44, returning to the loop header between them,
                // possibly interleaved with chunks of other streams.
                int readAmount = Math.min(cr.chunkSize, payload.length - chunk.received);
                FrameUtil.readFully(cursor, payload, chunk.received, readAmount);
                chunk.received += readAmount;
                
                // Only a complete message leaves the loop; a partial one stays in its chunk
                // stream.
                if (chunk.received == payload.length) {
                    break;
                }
            }
            
            int typeId = chunk.typeId;
            int streamId = chunk.streamId;
            long timestamp = chunk.timestamp;
            
            Frame frame = new Frame(timestamp, chunk.payload, typeId, streamId);
            
            // Releases the completed payload from the buffered total and clears the slot, so the
            // next message on this chunk stream starts fresh.
            if (chunk.payload != null) {
                cr.buffered -= chunk.payload.length;
            }
            chunk.payload = null;
            chunk.received = 0;
            
            // Checked again after a possibly long read, before any state changes.
            checkActive();
            
            byte[] payload = frame.payload;
            int fType = frame.type;
            int cid = streamId;

            // Types above 6 are data, media and commands; types 1 to 6 are protocol control and
            // are handled in the last branch.
            if (fType > 6) {
                if (fType != 20) {
                    // Non-command messages are accepted only on the stream returned by
                    // createStream, from phase 2 on.
                    if (cid != this.streamId || this.phase < 2) {
                        FrameUtil.throwMalformed();
                        throw null;
                    }
                    
                    if (fType == 18) {
                        // Data messages are decoded and then discarded.
                        AmfCodec.decode(payload);
                        return null;
                    }
                    
                    // Audio and video are accepted only after NetStream.Play.Start has set phase
                    // 3.
                    if (this.phase != 3) {
                        FrameUtil.throwMalformed();
                        throw null;
                    }
                    
                    LinkedHashMap extras = trackState.extras;
                    boolean isAudioOrVideo = CollectionsKt.listOf(new Integer[]{8, 9}).contains(fType);
                    byte[] dataToPush = null;
                    
                    if (isAudioOrVideo) {
                        if (payload.length == 0) {
                            FrameUtil.throwMalformed();
                            throw null;
                        }
                        
                        // For both AVC and AAC the second byte is the packet type, and 0 marks a
                        // sequence header.
                        boolean isConfig = payload.length >= 2 && payload[1] == 0;
                        Integer naluLengthSize = null;
                        
                        if (fType == 9) {
                            byte b0 = payload[0];
                            
                            // Only the non-extended header with codec id 7, AVC, is handled; any
                            // other video is unsupported rather than malformed.
                            if ((b0 & 128) == 0 && (b0 & 15) == 7) {
                                // Five bytes cover the header byte, the packet type and the 3-byte
                                // composition time.
                                if (payload.length < 5) {
                                    FrameUtil.throwMalformed();
                                    throw null;
                                }
                                
                                // The frame type in bits 4 to 6 must be 1 to 5; the top bit was
                                // already checked to be clear.
                                int frameType = (b0 >>> 4) & 7;
                                if (!(1 <= frameType && frameType < 6)) {
                                    FrameUtil.throwMalformed();
                                    throw null;
                                }
                                
                                int packetType = payload[1] & 255;
                                boolean isSequenceHeader = packetType == 0;
                                
                                if (isSequenceHeader) {
                                    // A sequence header holds a decoder configuration record
                                    // starting at byte 5, whose version byte must be 1, and at
                                    // least 12 bytes are needed to reach the first count.
                                    if (payload.length < 12 || payload[5] != 1) {
                                        FrameUtil.throwMalformed();
                                        throw null;
                                    }
                                    
                                    // The low two bits of byte 9 hold the NAL length size minus
                                    // one, so the size is 1, 2 or 4 bytes and 3 is rejected; byte
                                    // 0xFF gives 3 + 1 = 4.
                                    int nalSize = (payload[9] & 3) + 1;
                                    if (nalSize == 3) {
                                        FrameUtil.throwMalformed();
                                        throw null;
                                    }
                                    
                                    IntHolder offset = new IntHolder();
                                    offset.value = 11;
                                    
                                    // The low five bits of byte 10 count the parameter sets that
                                    // start at byte 11, and at least one is required.
                                    int spsCount = payload[10] & 31;
                                    if (spsCount == 0) {
                                        FrameUtil.throwMalformed();
                                        throw null;
                                    }
                                    
                                    for (int i = 0; i < spsCount; i++) {
                                        // skipPrefixedBlock advances offset past each entry, so
                                        // the count byte that follows them can be read.
                                        ParserState.skipPrefixedBlock(offset, payload);
                                    }
                                    
                                    // The count byte of the second set must lie inside the
                                    // payload.
                                    if (offset.value >= payload.length) {
                                        FrameUtil.throwMalformed();
                                        throw null;
                                    }
                                    
                                    int ppsCount = payload[offset.value++] & 255;
                                    if (ppsCount == 0) {
                                        FrameUtil.throwMalformed();
                                        throw null;
                                    }
                                    
                                    for (int i = 0; i < ppsCount; i++) {
                                        ParserState.skipPrefixedBlock(offset, payload);
                                    }
                                    // Recorded only in this local here; trackState takes it
                                    // further down, once the config has passed the layout check.
                                    naluLengthSize = nalSize;
                                } else if (packetType == 1) {
                                    // Coded frames need an earlier config for the NAL length size,
                                    // and at least one byte past the 5-byte header and the first
                                    // length field.
                                    if (!trackState.hasVideoConfig || payload.length <= trackState.nalLengthSize + 5) {
                                        FrameUtil.throwMalformed();
                                        throw null;
                                    }
                                    
                                    // NAL units start after the 5-byte header. Each is a
                                    // big-endian length of nalLengthSize bytes followed by that
                                    // many bytes, and together they must fill the payload exactly.
                                    // With size 4 and a 20-byte payload, a length of 11 read from
                                    // bytes 5 to 8 moves offset from 9 to 20 and ends the loop.
                                    int offset = 5;
                                    while (offset < payload.length) {
                                        if (payload.length - offset < trackState.nalLengthSize) {
                                            FrameUtil.throwMalformed();
                                            throw null;
                                        }
                                        
                                        long nalLen = 0L;
                                        for (int i = 0; i < trackState.nalLengthSize; i++) {
                                            nalLen = (nalLen << 8) | (payload[offset++] & 255L);
                                        }
                                        
                                        // A zero or overrunning length is malformed; the check
                                        // against the remaining bytes also keeps the int cast on
                                        // the next line in range.
                                        if (nalLen == 0L || nalLen > payload.length - offset) {
                                            FrameUtil.throwMalformed();
                                            throw null;
                                        }
                                        offset = (int) (nalLen + offset);
                                    }
                                } else if (packetType == 2) {
                                    // End of sequence: nothing to forward.
                                    return null;
                                } else {
                                    FrameUtil.throwMalformed();
                                    throw null;
                                }
                            } else {
                                throw new RtmpException(DrmErrorCode.CONTAINER_UNSUPPORTED, false);
                            }
                        } else if (((payload[0] >>> 4) & 15) == 10) {
                            // Three bytes: the format byte, the AAC packet type and at least one
                            // data byte.
                            if (payload.length < 3) {
                                FrameUtil.throwMalformed();
                                throw null;
                            }
                            
                            int aacType = payload[1] & 255;
                            // Raw AAC frames, type 1, need an earlier audio config.
                            if (aacType != 0) {
                                if (aacType != 1) {
                                    FrameUtil.throwMalformed();
                                    throw null;
                                }
                                if (!trackState.hasAudioConfig) {
                                    FrameUtil.throwMalformed();
                                    throw null;
                                }
                            } else {
                                if (payload.length < 4) {
                                    FrameUtil.throwMalformed();
                                    throw null;
                                }
                                // The top five bits of byte 2 are the audio object type, which
                                // must be in the accepted list.
                                int objType = (payload[2] >>> 3) & 31;
                                if (!CollectionsKt.listOf(new Integer[]{1, 2, 3, 4, 5, 29}).contains(objType)) {
                                    throw new RtmpException(DrmErrorCode.CONTAINER_UNSUPPORTED, false);
                                }
                            }
                        } else {
                            throw new RtmpException(DrmErrorCode.CONTAINER_UNSUPPORTED, false);
                        }
                        
                        // Uses the last timestamp for this type. A drop of more than 2 seconds, or
                        // a jump from within 65536 of the 32-bit limit to below 65536, ends the
                        // session as lost. For example, a last value of 10000 and a new value of
                        // 7000 give 9000 < 10000 and throw, while a new value of 8500 passes.
                        Long lastTime = (Long) extras.get(fType);
                        if (lastTime != null) {
                            if (timestamp + 2000L < lastTime || (lastTime > 4294901760L && timestamp < 65536L)) {
                                throw new RtmpException(DrmErrorCode.CONNECTION_LOST, true);
                            }
                        }
                        
                        if (isConfig) {
                            byte[] old = fType == 9 ? trackState.videoConfig : trackState.audioConfig;
                            
                            // Once the FLV header has been written, a config may only repeat the
                            // earlier bytes exactly; any change fails as a layout change.
                            if (trackState.headerWritten) {
                                boolean isEqual = old != null && Arrays.equals(old, payload);
                                if (!isEqual) {
                                    throw new RtmpException(DrmErrorCode.RTMP_TRACK_LAYOUT_CHANGED, false);
                                }
                            }
                            
                            if (fType == 9) {
                                trackState.videoConfig = payload;
                                trackState.hasVideoConfig = true;
                                // For video, isConfig can only hold after the sequence header
                                // branch, which set naluLengthSize.
                                if (naluLengthSize == null) {
                                    throw new IllegalStateException("Required value was null.");
                                }
                                trackState.nalLengthSize = naluLengthSize;
                            } else {
                                trackState.audioConfig = payload;
                                trackState.hasAudioConfig = true;
                            }
                        }
                        
                        long nextLast = lastTime != null ? lastTime : 0L;
                        // Stored as the maximum, so a small backward step within the 2-second
                        // slack does not lower the reference.
                        extras.put(fType, Math.max(nextLast, timestamp));
                        
                        // An FLV tag is an 11-byte header, the payload, then a 4-byte previous-tag
                        // size, hence payload + 15 bytes.
                        int totalSize = payload.length + 15;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream(totalSize);
                        
                        baos.write(fType);
                        FrameUtil.writeUInt24(baos, payload.length);
                        // Writes the low 24 bits of the timestamp, then its top 8 bits in the
                        // extension byte, then a zero 24-bit stream id; 16777232 is written as
                        // 000010 and then 01 in hex.
                        FrameUtil.writeUInt24(baos, (int) timestamp);
                        
                        long hiTs = timestamp >>> 24;
                        baos.write((int) hiTs);
                        FrameUtil.writeUInt24(baos, 0);
                        
                        baos.write(payload);
                        // The trailing size covers the header plus the payload, payload.length +
                        // 11.
                        FrameUtil.writeUInt32(baos, payload.length + 11);
                        
                        dataToPush = baos.toByteArray();
                    }
                    
                    if (dataToPush == null) {
                        return null;
                    } else if (!connected) {
                        if (frame.type == 9 && frame.payload[1] == 0) {
                            videoConfig = dataToPush;
                        }
                        if (frame.type == 8 && frame.payload[1] == 0) {
                            audioConfig = dataToPush;
                        }
                        
                        if (frame.type == 9 && frame.payload[1] == 1) {
                            // Frame type 1 in the high nibble is a keyframe, so playback can start
                            // at this point.
                            if (((frame.payload[0] >>> 4) & 15) == 1 && videoConfig != null) {
                                if (!trackState.hasVideoConfig) {
                                    FrameUtil.throwMalformed();
                                    throw null;
                                }
                                trackState.headerWritten = true;
                                
                                // The header is ParserState.EMPTY_BYTES copied to 13 bytes, and
                                // its flags byte at index 4 is set to 5 when an audio config is
                                // known and 1 otherwise.
                                byte[] conf = Arrays.copyOf(ParserState.EMPTY_BYTES, 13);
                                conf[4] = (byte) (trackState.hasAudioConfig ? 5 : 1);
                                pending.addLast(conf);
                                
                                byte[] vCfg = videoConfig;
                                if (vCfg == null) {
                                    throw new IllegalStateException("Required value was null.");
                                }
                                
                                pending.addLast(vCfg);
                                byte[] aCfg = audioConfig;
                                if (aCfg != null) {
                                    pending.addLast(aCfg);
                                }
                                // The queue order matches an FLV file: header, video config,
                                // optional audio config, then the keyframe.
                                pending.addLast(dataToPush);
                                // Cleared so the same configs are not queued a second time.
                                videoConfig = null;
                                audioConfig = null;
                                // onConnected sets connected, so later media takes the branch that
                                // returns tags.
                                onConnected();
                            }
                        }
                        return null;
                    } else {
                        // Each raw media frame, whether video NAL units or AAC data, re-arms the
                        // stall timer, while config tags do not.
                        if (frame.payload[1] == 1) {
                            onConnected();
                        }
                        return dataToPush;
                    }
                } else {
                    // A command is an AMF list of name, transaction id, then arguments, and both a
                    // string name and a numeric id are required.
                    List command = AmfCodec.decode(payload);
                    String op = null;
                    Object objOp = CollectionsKt.getOrNull(command, 0);
                    if (objOp instanceof String) {
                        op = (String) objOp;
                    }
                    if (op == null) {
                        FrameUtil.throwMalformed();
                        throw null;
                    }
                    
                    Number rawCall = null;
                    Object objCall = CollectionsKt.getOrNull(command, 1);
                    if (objCall instanceof Double) {
                        rawCall = (Number) objCall;
                    }
                    if (rawCall == null) {
                        FrameUtil.throwMalformed();
                        throw null;
                    }
                    
                    double call = rawCall.doubleValue();
                    
                    // An _error reply to any request ends the session as unavailable.
                    if (op.equals("_error")) {
                        throw new RtmpException(DrmErrorCode.RTMP_STREAM_UNAVAILABLE, false);
                    } else {
                        // Dispatches on the name's hash. Each case re-checks the exact string, and
                        // every unmatched name or state is malformed.
                        switch (op.hashCode()) {
                            case 991582230:
                                // onBWDone is accepted only on stream 0 and is ignored.
                                if (op.equals("onBWDone") && cid == 0) {
                                    return null;
                                }
                                FrameUtil.throwMalformed();
                                throw null;
                            case 1505928881:
                                if (op.equals("onStatus")) {
                                    // Status events must use transaction 0 on the playing stream
                                    // from phase 2 on, and the info object at index 3 holds the
                                    // code.
                                    if (call == 0.0 && cid == this.streamId && this.phase >= 2) {
                                        Map info = null;
                                        Object objInfo = CollectionsKt.getOrNull(command, 3);
                                        if (objInfo instanceof Map) {
                                            info = (Map) objInfo;
                                        }
                                        if (info == null) {
                                            FrameUtil.throwMalformed();
                                            throw null;
                                        }
                                        
                                        String code = null;
                                        Object objCode = info.get("code");
                                        if (objCode instanceof String) {
                                            code = (String) objCode;
                                        }
                                        if (code == null) {
                                            FrameUtil.throwMalformed();
                                            throw null;
                                        }
                                        
                                        switch (code) {
                                            case "NetStream.Play.Start":
                                                // Play.Start moves to phase 3, which opens the media
                                                // path, and then falls into the shared error-level
                                                // check.
                                                this.phase = 3;
                                                // falls through to the level check
                                            case "NetStream.Play.Reset":
                                            case "NetStream.Data.Start":
                                            case "NetStream.Play.PublishNotify":
                                                if (FrameUtil.areEqual(info.get("level"), "error")) {
                                                    throw new RtmpException(DrmErrorCode.RTMP_STREAM_UNAVAILABLE, false);
                                                }
                                                return null;
                                            default:
                                                // Any other status code ends the session as
                                                // unavailable.
                                                throw new RtmpException(DrmErrorCode.RTMP_STREAM_UNAVAILABLE, false);
                                        }
                                    }
                                    FrameUtil.throwMalformed();
                                    throw null;
                                }
                                FrameUtil.throwMalformed();
                                throw null;
                            case 1774044476:
                                if (op.equals("_result")) {
                                    // Reply to connect, transaction 1 in phase 0: success moves to
                                    // phase 1 and requests a stream with transaction 2.
                                    if (this.phase == 0 && call == 1.0 && cid == 0) {
                                        Object objInfo = CollectionsKt.getOrNull(command, 3);
                                        Map info = null;
                                        if (objInfo instanceof Map) {
                                            info = (Map) objInfo;
                                        }
                                        if (info == null) {
                                            FrameUtil.throwMalformed();
                                            throw null;
                                        }
                                        Object targetCode = info.get("code");
                                        if (!FrameUtil.areEqual(targetCode, "NetConnection.Connect.Success")) {
                                            throw new RtmpException(DrmErrorCode.RTMP_STREAM_UNAVAILABLE, false);
                                        }
                                        this.phase = 1;
                                        sendCommand(0, "createStream", 2.0, null);
                                        return null;
                                    } else if (this.phase == 1 && call == 2.0 && cid == 0) {
                                        Number rawSid = null;
                                        Object objSid = CollectionsKt.getOrNull(command, 3);
                                        if (objSid instanceof Double) {
                                            rawSid = (Number) objSid;
                                        }
                                        if (rawSid == null) {
                                            FrameUtil.throwMalformed();
                                            throw null;
                                        }
                                        
                                        double sidVal = rawSid.doubleValue();
                                        if (sidVal >= 1.0 && sidVal <= 2.147483647E9) {
                                            if (sidVal % 1.0 == 0.0) {
                                                this.streamId = (int) sidVal;
                                                this.phase = 2;
                                                
                                                checkActive();
                                                PluginHandler writer = chunkWriter;
                                                if (writer == null) {
                                                    FrameUtil.throwUninitialized("writer");
                                                    throw null;
                                                }
                                                
                                                // User control event 3, SetBufferLength, for the new
                                                // stream with 1000 ms, sent as a type 4 message on
                                                // stream 0.
                                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                baos.write(0);
                                                baos.write(3);
                                                FrameUtil.writeUInt32(baos, (long) this.streamId);
                                                FrameUtil.writeUInt32(baos, 1000L);
                                                byte[] bufferPayload = baos.toByteArray();
                                                PluginHandler.writeFrame(writer, new Frame(0L, bufferPayload, 4, 0));
                                                checkActive();
                                                
                                                double startTime = 0.0;
                                                Map nullMeta = null;
                                                String streamName = this.config.streamName;
                                                double duration = -1.0;
                                                
                                                // play is sent on the new stream, with the values
                                                // filling the transaction id, command object, stream
                                                // name and start slots in that order.
                                                sendCommand(this.streamId, "play", startTime, nullMeta, streamName, duration);
                                                return null;
                                            }
                                        }
                                        FrameUtil.throwMalformed();
                                        throw null;
                                    } else {
                                        FrameUtil.throwMalformed();
                                        throw null;
                                    }
                                }
                                FrameUtil.throwMalformed();
                                throw null;
                            default:
                                FrameUtil.throwMalformed();
                                throw null;
                        }
                    }
                }
            } else {
                // Protocol control messages
                if (cid != 0) {
                    // Protocol control messages must arrive on message stream 0.
                    FrameUtil.throwMalformed();
                    throw null;
                }
                
                ByteArrayInputStream bais = new ByteArrayInputStream(payload);
                
                switch (fType) {
                    // Set Chunk Size: values 1 to 65536 are accepted, and later chunks on every
                    // chunk stream are split at this size.
                    case 1: {
                        checkLength(frame, 4);
                        long size = FrameUtil.readUInt32(bais);
                        if (size > 65536L) {
                            FrameUtil.throwTooLarge();
                            throw null;
                        }
                        ChunkReaderState reader = chunkReader;
                        if (reader == null) {
                            FrameUtil.throwUninitialized("reader");
                            throw null;
                        }
                        // Rejects zero here; sizes above 65536 have already failed.
                        if (1 > (int) size || (int) size >= 65537) {
                            FrameUtil.throwTooLarge();
                            throw null;
                        }
                        reader.chunkSize = (int) size;
                        break;
                    }
                    // Abort Message: the named chunk stream drops its partial payload, and its
                    // bytes leave the buffered total. Ids outside 2 to 65599 are malformed, and an
                    // unknown id is ignored.
                    case 2: {
                        checkLength(frame, 4);
                        long targetCid = FrameUtil.readUInt32(bais);
                        if (2L <= targetCid) {
                            if (targetCid < 65600L) {
                                ChunkReaderState reader = chunkReader;
                                if (reader == null) {
                                    FrameUtil.throwUninitialized("reader");
                                    throw null;
                                }
                                LinkedHashMap streams = (LinkedHashMap) reader.chunks;
                                ChunkStream stale = (ChunkStream) streams.get((int) targetCid);
                                if (stale != null) {
                                    if (stale.payload != null) {
                                        reader.buffered -= stale.payload.length;
                                    }
                                    stale.payload = null;
                                    stale.received = 0;
                                }
                                break;
                            }
                        }
                        FrameUtil.throwMalformed();
                        throw null;
                    }
                    // Acknowledgement of bytes this side sent. The new count is taken modulo 2^32
                    // relative to bytesAcked, so wraparound is handled: with bytesAcked
                    // 4294967200, an ack of 100 gives a delta of 196.
                    case 3: {
                        checkLength(frame, 4);
                        FlowControl fc = flowControl;
                        if (fc == null) {
                            FrameUtil.throwUninitialized("flow");
                            throw null;
                        }
                        long rawAck = FrameUtil.readUInt32(bais);
                        if (0L <= rawAck && rawAck < 4294967296L) {
                            long ackDelta = ((rawAck & 4294967295L) - (fc.bytesAcked & 4294967295L)) & 4294967295L;
                            // An ack that goes past windowLimit - bytesAcked is malformed.
                            if (ackDelta > fc.windowLimit - fc.bytesAcked) {
                                FrameUtil.throwMalformed();
                                throw null;
                            }
                            fc.bytesAcked += ackDelta;
                            fc.flush();
                            break;
                        } else {
                            FrameUtil.throwMalformed();
                            throw null;
                        }
                    }
                    // User control event: a 2-byte big-endian event type, then event data whose
                    // size depends on the type.
                    case 4: {
                        if (payload.length < 2) {
                            FrameUtil.throwMalformed();
                            throw null;
                        }
                        int evtType = (FrameUtil.readUByte(bais) << 8) | FrameUtil.readUByte(bais);
                        switch (evtType) {
                            // Stream Begin, EOF, Dry and IsRecorded carry a 4-byte stream id that
                            // must be ours, or they must arrive before any stream exists. EOF ends
                            // the session, as lost once connected and as unavailable before that.
                            case 0:
                            case 1:
                            case 2:
                            case 4: {
                                checkLength(frame, 6);
                                long rawEvtStream = FrameUtil.readUInt32(bais);
                                if (this.streamId == 0 || rawEvtStream == this.streamId) {
                                    if (evtType == 1) {
                                        throw new RtmpException(this.connected ? DrmErrorCode.CONNECTION_LOST : DrmErrorCode.RTMP_STREAM_UNAVAILABLE, this.connected);
                                    }
                                } else {
                                    FrameUtil.throwMalformed();
                                    throw null;
                                }
                                break;
                            }
                            // SetBufferLength carries a stream id and a length, 8 bytes after the
                            // event type, and is accepted and ignored.
                            case 3:
                                checkLength(frame, 10);
                                break;
                            // Ping request: the 4-byte timestamp is echoed back in a ping
                            // response, event 7.
                            case 6: {
                                checkLength(frame, 6);
                                long rawPing = FrameUtil.readUInt32(bais);
                                checkActive();
                                PluginHandler writer = chunkWriter;
                                if (writer == null) {
                                    FrameUtil.throwUninitialized("writer");
                                    throw null;
                                }
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                baos.write(0);
                                baos.write(7);
                                FrameUtil.writeUInt32(baos, rawPing);
                                byte[] pingBytes = baos.toByteArray();
                                PluginHandler.writeFrame(writer, new Frame(0L, pingBytes, 4, 0));
                                checkActive();
                                break;
                            }
                            // A ping response needs no action.
                            case 7:
                                checkLength(frame, 6);
                                break;
                            default:
                                FrameUtil.throwMalformed();
                                throw null;
                        }
                        break;
                    }
                    // Window Acknowledgement Size stores the window and sends an Acknowledgement
                    // at once if bytesRead - lastAck already reaches it. With bytesRead 5000000,
                    // lastAck 2000000 and a window of 2500000, the gap of 3000000 triggers an ack
                    // of 5000000.
                    case 5: {
                        checkLength(frame, 4);
                        ackWindow = FrameUtil.readUInt32(bais);
                        if (ackWindow == 0L) {
                            FrameUtil.throwMalformed();
                            throw null;
                        }
                        if (bytesRead - lastAck < ackWindow) {
                            break;
                        }
                        lastAck = bytesRead;
                        checkActive();
                        PluginHandler writer = chunkWriter;
                        if (writer == null) {
                            FrameUtil.throwUninitialized("writer");
                            throw null;
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The count is sent modulo 2^32 because the field is 4 bytes.
                        FrameUtil.writeUInt32(baos, bytesRead & 4294967295L);
                        byte[] ackPayload = baos.toByteArray();
                        PluginHandler.writeFrame(writer, new Frame(0L, ackPayload, 3, 0));
                        checkActive();
                        break;
                    }
                    // Set Peer Bandwidth: a 4-byte window and a limit type, where 0 is hard, 1
                    // soft and 2 dynamic.
                    case 6: {
                        checkLength(frame, 5);
                        long rawLimit = FrameUtil.readUInt32(bais);
                        int limitMode = FrameUtil.readUByte(bais);
                        FlowControl fc = flowControl;
                        if (fc == null) {
                            FrameUtil.throwUninitialized("flow");
                            throw null;
                        }
                        if (1L > rawLimit || rawLimit >= 4294967296L || limitMode < 0 || limitMode >= 3) {
                            FrameUtil.throwMalformed();
                            throw null;
                        }
                        
                        Long newWindow = null;
                        // A dynamic limit (mode 2) is only applied while the current mode is hard.
                        boolean apply = limitMode != 2 || fc.mode == 0;
                        // A soft limit never raises the window. With pendingWindow 2500000, a soft
                        // limit of 1000000 gives 1000000, while a soft limit of 3000000 keeps
                        // 2500000; with no window yet, the new value is used.
                        if (limitMode == 1) {
                            Long prev = fc.pendingWindow;
                            long prevLong = prev != null ? prev.longValue() : rawLimit;
                            rawLimit = Math.min(prevLong, rawLimit);
                        }
                        if (apply) {
                            // A dynamic limit is stored as hard.
                            fc.mode = limitMode == 2 ? 0 : limitMode;
                            // A reply is sent only when the window value actually changes.
                            boolean markDirty = fc.pendingWindow == null || fc.pendingWindow != rawLimit;
                            fc.pendingWindow = rawLimit;
                            if (markDirty) {
                                newWindow = rawLimit;
                            }
                        }
                        
                        if (newWindow != null) {
                            checkActive();
                            PluginHandler writer = chunkWriter;
                            if (writer == null) {
                                FrameUtil.throwUninitialized("writer");
                                throw null;
                            }
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            FrameUtil.writeUInt32(baos, newWindow.longValue());
                            byte[] windowBytes = baos.toByteArray();
                            // The reply is a type 5 Window Acknowledgement Size message with the
                            // new window, on stream 0.
                            PluginHandler.writeFrame(writer, new Frame(0L, windowBytes, 5, 0));
                            checkActive();
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Control messages never yield media data.
                return null;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Stops the timer and closes the socket, ignoring errors from the close, so it can run from
     * close, execute or any other teardown path. It leaves connected and cancelled unchanged.
     */
    public final synchronized void disconnect() {
        ScheduledFuture future = timeoutFuture;
        if (future != null) {
            future.cancel(false);
        }
        timeoutFuture = null;
        try {
            socket.close();
        } catch (Throwable e) {
            // Ignore cleanup failures during teardown.
        }
    }

    /**
     * Enables the stall timer and, when connected and not paused, arms it with the saved remaining
     * time.
     */
    public final synchronized void resume() {
        resumable = true;
        if (!connected || paused) {
            return;
        }
        scheduleTimeout(pausedRemaining);
    }

    /**
     * Acts only on a real change, and only while connected and not cancelled or failed. Pausing
     * saves the remaining time and stops the timer, and unpausing re-arms it if resume was called
     * earlier.
     */
    public final synchronized void setPaused(boolean pausedNow) {
        if (paused == pausedNow) {
            return;
        }
        paused = pausedNow;
        if (connected && !cancelled && !failed) {
            if (pausedNow) {
                pause();
            } else if (resumable) {
                resume();
            }
        }
    }

    /**
     * Saves what is left of the deadline, clamped at 0, and disables it. With 15 s armed and 4 s
     * elapsed, pausedRemaining becomes about 11 s, so a later resume arms about 11 s.
     */
    public final synchronized void pause() {
        if (!connected) {
            return;
        }
        // When no deadline is armed, the previous budget is kept.
        if (deadline != Long.MAX_VALUE) {
            long remain = deadline - System.nanoTime();
            pausedRemaining = remain < 0 ? 0L : remain;
        }
        
        ScheduledFuture future = timeoutFuture;
        if (future != null) {
            future.cancel(false);
        }
        timeoutFuture = null;
        deadline = Long.MAX_VALUE;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked exceptions pass through
        // without a throws clause. The method never returns, and the throw at the call sites only
        // satisfies Java's flow rules.
        throw (T) thrown;
    }
}
