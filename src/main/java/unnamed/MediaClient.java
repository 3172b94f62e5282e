package unnamed;

import java.net.Socket;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaClient implements ActivityAttacher {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new NamedThreadFactory(1));
    public final ManifestListener manifestListener;
    public final Options options;
    public final WallClock clock;
    public final Listener listener;
    public final Mapper eventCallback;
    public final Transport transport;
    public final Transport defaultTransport;
    public final ClientConfig clientConfig;
    public final Limiter limiter;
    public final CallScheduler scheduler;
    public final ConcurrentHashMap.KeySetView activeCalls;

    /**
     * Parses "bytes start-end/total", and the whole header must match. Example: "bytes 0-499/1000"
     * gives (0, 499, 1000). Returns null when the header is absent, holds "*" or other non-digits,
     * has a group that fails to parse, or breaks start <= end < total, as "bytes 0-1000/1000"
     * does.
     */
    public static ByteRange parseContentRange(ResponseHeaders headers) {
        Pattern pattern = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");
        pattern.getClass();
        String contentRange = ResponseHeaders.header(headers, "Content-Range");
        if (contentRange != null) {
            Matcher matcher = pattern.matcher(contentRange);
            matcher.getClass();
            RegexMatch match = !matcher.matches() ? null : new RegexMatch(matcher, contentRange);
            if (match != null) {
                MatchGroups groups = (MatchGroups) match.groupValues();
                Long start = LongParser.parseOrNull((String) groups.get(1));
                if (start != null) {
                    long startValue = start.longValue();
                    Long end = LongParser.parseOrNull((String) groups.get(2));
                    if (end != null) {
                        long endValue = end.longValue();
                        Long total = LongParser.parseOrNull((String) groups.get(3));
                        if (total != null) {
                            long totalValue = total.longValue();
                            boolean valid = true;
                            if (startValue > endValue || endValue >= totalValue) {
                                valid = false;
                            }
                            if (valid) {
                                return new ByteRange(start, end, total);
                            }
                            return null;
                        }
                    }
                }
                return null;
            }
            return null;
        }
        return null;
    }

    public final void cancelAll() {
        ConcurrentHashMap.KeySetView keySetView = this.activeCalls;
        keySetView.getClass();
        // Iterates a copy, so the set may change while calls are cancelled. The set is emptied
        // afterwards.
        Iterator it = AmfAccess.toList(keySetView).iterator();
        while (it.hasNext()) {
            ((CallImpl) it.next()).cancel();
        }
        keySetView.clear();
    }

    public MediaClient(ManifestListener manifestListener, Options options, Listener listener, EventCallback eventCallback, Transport transport, int flags) {
        WallClock clock = WallClock.INSTANCE;
        ClientConfig baseConfig = new ClientConfig(new ClientConfigBuilder());
        Transport defaultTransport = new Transport(25);
        manifestListener.getClass();
        // When bit 0x20 of flags is set, no event callback is kept.
        EventCallback callback = (flags & 0x20) != 0 ? null : eventCallback;
        this.manifestListener = manifestListener;
        this.options = options;
        this.clock = clock;
        this.listener = listener;
        this.eventCallback = callback;
        this.transport = transport;
        this.defaultTransport = defaultTransport;
        // Starts from a copy of the default configuration's settings and changes only what
        // follows.
        ClientConfigBuilder clientConfigBuilder = new ClientConfigBuilder();
        clientConfigBuilder.dispatcher = baseConfig.dispatcher;
        clientConfigBuilder.connectionPool = baseConfig.connectionPool;
        ListOps.addAll(baseConfig.interceptors, clientConfigBuilder.interceptors);
        ListOps.addAll(baseConfig.networkInterceptors, clientConfigBuilder.networkInterceptors);
        clientConfigBuilder.e = baseConfig.C;
        clientConfigBuilder.retryOnConnectionFailure = baseConfig.retryOnConnectionFailure;
        clientConfigBuilder.g = baseConfig.E;
        clientConfigBuilder.j = baseConfig.H;
        clientConfigBuilder.k = baseConfig.I;
        clientConfigBuilder.l = baseConfig.J;
        clientConfigBuilder.m = baseConfig.K;
        clientConfigBuilder.n = baseConfig.L;
        clientConfigBuilder.o = baseConfig.M;
        clientConfigBuilder.p = baseConfig.N;
        clientConfigBuilder.q = baseConfig.O;
        clientConfigBuilder.r = baseConfig.P;
        clientConfigBuilder.s = baseConfig.Q;
        clientConfigBuilder.t = baseConfig.R;
        clientConfigBuilder.u = baseConfig.S;
        clientConfigBuilder.callTimeoutMillis = baseConfig.callTimeoutMillis;
        clientConfigBuilder.connectTimeoutMillis = baseConfig.connectTimeoutMillis;
        clientConfigBuilder.readTimeoutMillis = baseConfig.readTimeoutMillis;
        clientConfigBuilder.y = baseConfig.W;
        clientConfigBuilder.z = baseConfig.X;
        clientConfigBuilder.A = baseConfig.Y;
        // Redirects are never followed, plain or SSL.
        clientConfigBuilder.followRedirects = false;
        clientConfigBuilder.followSslRedirects = false;
        int i = 1;
        if (transport != null) {
            // Added before the options-driven interceptor, so with both present this one runs
            // first.
            clientConfigBuilder.networkInterceptors.add(new ReadyCallback(this, 0));
        }
        if (options != null) {
            // With options, retries on connection failure are off and the connect, read and call
            // timeouts are all set to 0.
            clientConfigBuilder.retryOnConnectionFailure = false;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            unit.getClass();
            Util.checkTimeout();
            clientConfigBuilder.connectTimeoutMillis = 0;
            Util.checkTimeout();
            clientConfigBuilder.readTimeoutMillis = 0;
            Util.checkTimeout();
            clientConfigBuilder.callTimeoutMillis = 0;
            clientConfigBuilder.networkInterceptors.add(new ReadyCallback(this, i));
        }
        this.clientConfig = new ClientConfig(clientConfigBuilder);
        // Rate limiting exists only with options and reads time from the wall clock.
        this.limiter = options != null ? new Limiter(options, new MethodRef(0, clock, WallClock.class, "wallTimeMs", "wallTimeMs()J", 0, 4)) : null;
        // Concurrency comes from options, or is 20 without them.
        this.scheduler = new CallScheduler(options != null ? options.maxConcurrency : 20, manifestListener);
        this.activeCalls = ConcurrentHashMap.newKeySet();
    }

    @Override // unnamed.ActivityAttacher
    public final PendingCall attach(MediaRequest request) {
        // Registered so that cancelAll and shutdown can reach every call handed out.
        CallImpl call = new CallImpl(this, request);
        this.activeCalls.add(call);
        return call;
    }

    public final void shutdown() {
        // Calls are cancelled before the pool is scanned. Only connections with no active call at
        // scan time are closed.
        cancelAll();
        ConnectionStore connectionStore = (ConnectionStore) this.clientConfig.connectionPool.delegate;
        Iterator it = ((ConcurrentLinkedQueue) connectionStore.connections).iterator();
        it.getClass();
        while (it.hasNext()) {
            PooledConnection connection = (PooledConnection) it.next();
            connection.getClass();
            Socket socket;
            // The check, the removal and the retire flag happen under the connection's lock. The
            // socket is closed after the lock is released.
            synchronized (connection) {
                if (connection.activeCalls.isEmpty()) {
                    it.remove();
                    connection.retired = true;
                    socket = connection.socket;
                    socket.getClass();
                } else {
                    socket = null;
                }
            }
            if (socket != null) {
                Util.closeQuietly(socket);
            }
        }
        // Connections still in use stay pooled, so the cleanup task is cancelled only when none
        // remain.
        if (((ConcurrentLinkedQueue) connectionStore.connections).isEmpty()) {
            ((CleanupQueue) connectionStore.cleanupTask).cancelAll();
        }
        // The dispatcher's executor stops taking work last, after the calls and idle connections
        // are handled.
        this.clientConfig.dispatcher.executorService().shutdown();
    }
}
