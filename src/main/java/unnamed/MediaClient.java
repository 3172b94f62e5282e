/*
 * Wraps an OkHttp client for media requests. The constructor derives a client with redirects
 * disabled and adds network interceptors depending on whether a transport and options are
 * supplied. attach creates a call for a request and records it in a concurrent set. cancelAll and
 * shutdown later drain that set by cancelling each recorded call. parseContentRange is a
 * standalone helper that reads a Content-Range response header into a ByteRange when it is well
 * formed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class MediaClient implements ActivityAttacher {
    /**
     * Daemon threads keep idle workers in this shared pool from holding the process open; the
     * cached pool creates threads on demand and reuses idle ones.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "MediaClient");
        thread.setDaemon(true);
        return thread;
    });
    public final ManifestListener manifestListener;
    public final Options options;
    public final WallClock clock;
    public final Listener listener;
    public final EventListener eventCallback;
    public final Transport transport;
    public final Transport defaultTransport;
    public final OkHttpClient clientConfig;
    public final RetryLimiter limiter;
    public final CallScheduler scheduler;
    /**
     * Every call made by attach is added here and none is removed in this class, so the set grows
     * until cancelAll clears it.
     */
    public final ConcurrentHashMap.KeySetView activeCalls;

    public static ByteRange parseContentRange(Response response) {
        Pattern pattern = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");
        Objects.requireNonNull(pattern);
        String contentRange = response.header("Content-Range");
        if (contentRange != null) {
            Matcher matcher = pattern.matcher(contentRange);
            Objects.requireNonNull(matcher);
            if (matcher.matches()) {
                Long start = parseOrNull(matcher.group(1));
                if (start != null) {
                    long startValue = start.longValue();
                    Long end = parseOrNull(matcher.group(2));
                    if (end != null) {
                        long endValue = end.longValue();
                        Long total = parseOrNull(matcher.group(3));
                        if (total != null) {
                            long totalValue = total.longValue();
                            boolean valid = true;
                            // Start must not exceed end, and end must lie inside the total, so
                            // bytes 500-499/1000 and bytes 0-1000/1000 both give null.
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

    // Digits too long for a long give null.
    private static Long parseOrNull(String digits) {
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public final void cancelAll() {
        ConcurrentHashMap.KeySetView keySetView = this.activeCalls;
        Objects.requireNonNull(keySetView);
        // Cancels a snapshot of the set; calls added after the copy are not cancelled, but the
        // clear below still removes them.
        Iterator it = new ArrayList<Object>(keySetView).iterator();
        while (it.hasNext()) {
            ((CallImpl) it.next()).cancel();
        }
        keySetView.clear();
    }

    public MediaClient(ManifestListener manifestListener, Options options, Listener listener, EventListener eventCallback, Transport transport, int flags) {
        WallClock clock = WallClock.INSTANCE;
        OkHttpClient baseConfig = new OkHttpClient();
        Transport defaultTransport = new Transport();
        Objects.requireNonNull(manifestListener);
        // Bit 0x20 of flags drops the event callback.
        EventListener callback = (flags & 0x20) != 0 ? null : eventCallback;
        this.manifestListener = manifestListener;
        this.options = options;
        this.clock = clock;
        this.listener = listener;
        this.eventCallback = callback;
        this.transport = transport;
        this.defaultTransport = defaultTransport;
        OkHttpClient.Builder clientConfigBuilder = baseConfig.newBuilder();
        // Redirects are not followed automatically, so redirect responses come back to the caller
        // unchanged.
        clientConfigBuilder.followRedirects(false);
        clientConfigBuilder.followSslRedirects(false);
        if (transport != null) {
            clientConfigBuilder.addNetworkInterceptor(new ReadyCallback(this, 0));
        }
        if (options != null) {
            clientConfigBuilder.retryOnConnectionFailure(false);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // In OkHttp a zero timeout means no timeout, so with options set there is no connect,
            // read or whole-call limit.
            clientConfigBuilder.connectTimeout(0, unit);
            clientConfigBuilder.readTimeout(0, unit);
            clientConfigBuilder.callTimeout(0, unit);
            clientConfigBuilder.addNetworkInterceptor(new ReadyCallback(this, 1));
        }
        this.clientConfig = clientConfigBuilder.build();
        // Without options there is no retry limiter, and the scheduler falls back to 20 concurrent
        // calls.
        this.limiter = options != null ? new RetryLimiter(options, clock::wallTimeMs) : null;
        this.scheduler = new CallScheduler(options != null ? options.maxConcurrency : 20, manifestListener);
        this.activeCalls = ConcurrentHashMap.newKeySet();
    }

    @Override
    public final Call attach(Request request) {
        CallImpl call = new CallImpl(this, request);
        this.activeCalls.add(call);
        return call;
    }

    public final void shutdown() {
        cancelAll();
        // Idle connections are closed; those still in use stay pooled.
        this.clientConfig.connectionPool().evictAll();
        // Shutting down the dispatcher's executor stops it from accepting new asynchronous work
        // from this client.
        this.clientConfig.dispatcher().executorService().shutdown();
    }
}
