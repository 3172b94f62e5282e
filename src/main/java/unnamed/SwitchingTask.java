/*
 * Wraps one of several small jobs behind Kotlin's Function0, with target as the only input; kind
 * picks the job when invoke() runs. Cases 0 to 11 each have their own branch, and every other kind
 * falls to the default limit check. Most branches cast target and then wait on it, complete it or
 * check its state. Case 8 creates a shared AppService once, and case 9 releases a session. Case 10
 * opens an RTMP connection: host lookup, TCP connect, handshake, chunk reader and writer setup,
 * then a connect command and a wait for the reply.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/* Runs one of several small tasks, chosen by kind, against target. */
public final class SwitchingTask implements Function0 {
    /**
     * Selects the branch in invoke(); each kind casts target to a different type, so a kind paired
     * with the wrong target fails with ClassCastException.
     */
    public final int kind;

    @Override
    public final Object invoke() {
        try {
            // Every branch returns a value or throws. Kinds that only check state return
            // Unit.INSTANCE on success.
            switch (this.kind) {
                // Blocks the calling thread until the latch in the AwaitHolder opens.
                case 0:
                    ((AwaitHolder) this.target).latch.await();
                    return Unit.INSTANCE;
                case 1:
                    return UUID.randomUUID().toString();
                case 2:
                    // Kinds 2 and 7 return target itself; the cast only checks its type.
                    return (IOException) this.target;
                case 3: {
                    ShareHolder share = (ShareHolder) this.target;
                    // Uses the activity's package name when an activity is set, and otherwise the
                    // stored context's.
                    Context context = (HostActivity) share.activity;
                    return (context == null ? (Context) share.context : context).getPackageName()
                            + ".flutter.share_provider";
                }
                case 4:
                    ((Completer) this.target).complete(null);
                    return Unit.INSTANCE;
                case 5: {
                    CompletableFuture future = (CompletableFuture) this.target;
                    future.complete(Unit.INSTANCE);
                    return Unit.INSTANCE;
                }
                case 6: {
                    Looper looper = (Looper) this.target;
                    // Passes only when called on the thread whose Looper is target.
                    if (Looper.myLooper() == looper) {
                        return Unit.INSTANCE;
                    }
                    throw new IllegalStateException("Check failed.");
                }
                case 7:
                    return (Limiter) this.target;
                case 8: {
                    Context context = (Context) ((ContextHolder) this.target).context;
                    AppService service = SharedInstances.service;
                    // Creates the shared service on first use and returns the stored one
                    // afterwards. It is built on the application context, or on the passed context
                    // when that returns null.
                    if (service == null) {
                        Context applicationContext = context.getApplicationContext();
                        service = new AppService(new AppContextProvider(
                                applicationContext != null ? applicationContext : context));
                        SharedInstances.service = service;
                    }
                    return service;
                }
                case 9: {
                    ActiveSession session = ((SessionHolder) this.target).session;
                    // The released flag makes a later call do nothing, so removal, job
                    // cancellation and the release task happen at most once per session.
                    if (session != null && !session.released) {
                        session.released = true;
                        ((LinkedHashMap) session.registry.sessions).remove(Long.valueOf(session.id));
                        // Iterates a copied list of the jobs rather than the live map's values
                        // view.
                        Iterator iterator = CollectionsKt.toList(session.jobs.values()).iterator();
                        while (iterator.hasNext()) {
                            ((Job) iterator.next()).cancel(null);
                        }
                        // The final release work runs in a new coroutine on the session's scope,
                        // after every job has been asked to cancel.
                        BuildersKt.launch(session.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReleaseTask(session, null, 3));
                    }
                    return Unit.INSTANCE;
                }
                case 10: {
                    RtmpConnection connection = (RtmpConnection) this.target;
                    Double one = 1.0;
                    connection.scheduleTimeout(10000000000L);
                    DnsResolver resolver = connection.resolver;
                    String host = connection.config.host;
                    // checkActive() is called between each blocking step, so it can cut the
                    // connect sequence short by throwing.
                    connection.checkActive();
                    CompletableFuture future = new CompletableFuture<>();
                    try {
                        // The lookup runs on the resolver's shared executor, and its result
                        // arrives through the future.
                        DnsResolver.executor.execute(new ResolveTask(future, resolver, host, 18));
                    } catch (RejectedExecutionException e) {
                        FrameUtil.failRejected();
                        throw null;
                    }
                    // Poll the host lookup so that checkActive() can abort the wait.
                    InetAddress[] addresses;
                    // Each get waits at most 25 ms, so checkActive() runs about every 25 ms until
                    // the lookup finishes. A failed lookup ends the loop with an exception.
                    while (true) {
                        connection.checkActive();
                        try {
                            addresses = (InetAddress[]) future.get(25L, TimeUnit.MILLISECONDS);
                        } catch (TimeoutException e) {
                            continue;
                        } catch (ExecutionException e) {
                            // A failed lookup maps to HOST_UNRESOLVED with the flag true. An
                            // interrupt restores the thread's interrupt status, then maps to
                            // LOAD_CANCELLED with false.
                            throw new RtmpException(DrmErrorCode.HOST_UNRESOLVED, true);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            throw new RtmpException(DrmErrorCode.LOAD_CANCELLED, false);
                        }
                        break;
                    }
                    connection.checkActive();
                    // An empty result is treated like a failed lookup.
                    if (addresses.length == 0) {
                        throw new RtmpException(DrmErrorCode.HOST_UNRESOLVED, true);
                    }
                    connection.checkActive();
                    // Disables Nagle's algorithm, so the small handshake and command writes are
                    // sent without waiting to be batched.
                    connection.socket.setTcpNoDelay(true);
                    // Connects only to the first resolved address. The timeout is the time left to
                    // the deadline in ms, clamped to [1, Integer.MAX_VALUE]. For example, 2.5 s
                    // left gives 2500, and a passed deadline gives 1 rather than 0, which would
                    // mean no timeout.
                    connection.socket.connect(
                            new InetSocketAddress((InetAddress) ArraysKt.first(addresses), connection.config.port),
                            (int) RangesKt.coerceIn((connection.deadline - System.nanoTime()) / 1000000L, 1L, Integer.MAX_VALUE));
                    connection.checkActive();
                    InputStream inputStream = connection.socket.getInputStream();
                    OutputStream outputStream = connection.socket.getOutputStream();
                    TrackedInputStream input = new TrackedInputStream(connection, inputStream);

                    // Handshake: send version 3 and a random block, echo the server's block back,
                    // then check that the server echoed ours (past the 8-byte header).
                    byte[] clientHandshake = new byte[1536];
                    // The first eight bytes are zeroed next, so only the random part past them is
                    // later compared with the server's echo.
                    new SecureRandom().nextBytes(clientHandshake);
                    for (int i = 0; i < 8; i++) {
                        clientHandshake[i] = 0;
                    }
                    outputStream.write(3);
                    outputStream.write(clientHandshake);
                    outputStream.flush();
                    connection.checkActive();
                    // The server must answer with version byte 3 before its own 1536-byte block.
                    if (FrameUtil.readUByte(input) != 3) {
                        FrameUtil.failVersion();
                        throw null;
                    }
                    byte[] serverHandshake = new byte[1536];
                    FrameUtil.readFully(input, serverHandshake, 0, 1536);
                    // Sends the server's block back unchanged, as this side's echo.
                    outputStream.write(serverHandshake);
                    outputStream.flush();
                    connection.checkActive();
                    byte[] echo = new byte[1536];
                    FrameUtil.readFully(input, echo, 0, 1536);
                    if (!Arrays.equals(Arrays.copyOfRange(echo, 8, 1536), Arrays.copyOfRange(clientHandshake, 8, 1536))) {
                        throw new RtmpException(DrmErrorCode.HANDSHAKE_FAILED, false);
                    }

                    // The writer gets a reference to checkActive so it can abort during writes.
                    FlowControl writer = connection.flowControl = new FlowControl(outputStream,
                            new MethodReference(0, connection, RtmpConnection.class, "checkState", "checkState()V", 0, 6));
                    // chunkWriter wraps the same FlowControl instance stored in
                    // connection.flowControl.
                    connection.chunkWriter = new PluginHandler(23, writer);
                    ChunkReaderState reader = new ChunkReaderState(0);
                    reader.cursor = input;
                    reader.chunks = new LinkedHashMap<>();
                    // The starting chunk size of 128 bytes is the RTMP protocol default.
                    reader.chunkSize = 128;
                    connection.chunkReader = reader;

                    // The connect command is the name, transaction id 1.0 and an object of
                    // connection properties, of which app and tcUrl come from the config.
                    Object[] command = new Object[3];
                    command[0] = "connect";
                    command[1] = one;
                    ConnectParams endpoint = connection.config;
                    KeyValue[] properties = new KeyValue[9];
                    properties[0] = new KeyValue("app", endpoint.app);
                    properties[1] = new KeyValue("tcUrl", endpoint.tcUrl);
                    properties[2] = new KeyValue("flashVer", "FMLE/3.0");
                    properties[3] = new KeyValue("fpad", Boolean.FALSE);
                    properties[4] = new KeyValue("capabilities", 15.0);
                    properties[5] = new KeyValue("audioCodecs", 1024.0);
                    properties[6] = new KeyValue("videoCodecs", 128.0);
                    properties[7] = new KeyValue("videoFunction", one);
                    properties[8] = new KeyValue("objectEncoding", 0.0);
                    command[2] = MapFactory.mapOf(properties);
                    connection.sendCommand(0, command);
                    // Blocks until a server reply sets connected; receive must set it or
                    // throw, or this never ends.
                    while (!connection.connected) {
                        connection.receive();
                    }
                    // Runs only after the server has set connected in reply to the connect
                    // command.
                    connection.resume();
                    return Unit.INSTANCE;
                }
                case 11:
                    // Succeeds only when the pipeline status is ready; otherwise it throws
                    // INVALID_STATE.
                    if (((PipelineSession) this.target).controller.pipeline.status.ready) {
                        return Unit.INSTANCE;
                    }
                    throw new DrmException(DrmErrorCode.INVALID_STATE, null);
                default: {
                    // Checks up to three optional limits and skips nulls; each present value must
                    // lie in [1, 2147483647]. For example, a primary of 0 or a secondary of
                    // 2147483648 throws OUT_OF_RANGE, while three nulls pass.
                    Long[] values = new Long[3];
                    LimitSet limits = ((BatchHolder) this.target).limits;
                    values[0] = limits.primary;
                    values[1] = limits.secondary;
                    values[2] = limits.tertiary;
                    ArrayList list = (ArrayList) ArraysKt.filterNotNull(values);
                    int size = list.size();
                    int i = 0;
                    while (i < size) {
                        Object value = list.get(i);
                        i++;
                        long longValue = ((Number) value).longValue();
                        if (!(1L <= longValue && longValue < 2147483648L)) {
                            throw new DrmException(DrmErrorCode.OUT_OF_RANGE, null);
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows every Throwable unchanged, checked exceptions included, even though invoke()
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    public SwitchingTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The object a branch acts on. Its required type depends on kind, and some branches change its
     * state.
     */
    public final Object target;
}
