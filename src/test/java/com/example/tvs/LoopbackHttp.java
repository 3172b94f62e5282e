/*
 * Serves the files of an app cache folder over a loopback HTTP server, with per-path status
 * overrides. The first line() call creates the server on a free port and registers one handler for
 * every path; each call then stores the entry's override in the shared statuses and answers maps,
 * which the handler reads on each request. The handler records the requests it answers in served,
 * and served() drains that log. stop() shuts the server, so the next line() starts a new one on a
 * new port.
 */
package com.example.tvs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The example's {"android": "http"} lines: the app's cache folder served over loopback HTTP (base URL $HTTP);
 * {"android": "http", "path": "/media/x.m3u8", "status": 403} makes that path answer with the status instead
 * ("after": n: once it has answered n more requests as usual).
 * A Range request answers 206 with that part. Each request served (but a segment served whole, or a range) is kept, to be printed as "GET path -> status".
 */
final class LoopbackHttp {
    /**
     * Static, so one server is shared by every caller until stop(); null means none is running.
     */
    private static HttpServer server;
    /**
     * Per path: the status answered once that path's answers count has run out.
     */
    private static final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    /** Per path: how many more requests are answered as usual before its status. */
    private static final Map<String, Integer> answers = new ConcurrentHashMap<>();
    /**
     * Guarded by synchronizing on itself, because the handler runs on the server's threads while
     * served() runs on the test's thread.
     */
    private static final List<String> served = new ArrayList<>();

    /** Takes one line; the base URL. */
    static String line(File cache, JSONObject entry) throws Exception {
        if (server == null) {
            // Port 0 asks the system for any free port, which base() reads back.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                File file = new File(cache, path);
                // A missing path or a directory gives an empty body.
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                // The merge decrements the count first, so with "after" 2 the first two requests
                // see 1 and 0 and are answered as usual, and the third sees -1 and gets the stored
                // status. A path never configured gets -1, -2 and so on, and getOrDefault answers
                // it with 200 or 404.
                int status = answers.merge(path, -1, Integer::sum) >= 0 ? (file.isFile() ? 200 : 404)
                        : statuses.getOrDefault(path, file.isFile() ? 200 : 404);
                String range = exchange.getRequestHeaders().getFirst("Range");
                if (status != 200) {
                    // A status other than 200 is sent without a body.
                    body = new byte[0];
                } else if (range != null && range.startsWith("bytes=")) {
                    // A range read ("bytes=a-" or "bytes=a-b") answers 206 with that part.
                    String[] bounds = range.substring(6).split("-", -1);
                    int start = Integer.parseInt(bounds[0]);
                    // The end is capped at the last byte. For a 1000-byte file, "bytes=100-" and
                    // "bytes=100-5000" both give end 999, Content-Range "bytes 100-999/1000" and a
                    // 900-byte body.
                    int end = bounds[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(bounds[1]), body.length - 1);
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
                    body = java.util.Arrays.copyOfRange(body, start, end + 1);
                    status = 206;
                }
                // Segments served whole and range reads are left out of the log.
                if (status != 200 && status != 206 || status == 200 && !path.endsWith(".ts")) {
                    synchronized (served) {
                        served.add(exchange.getRequestMethod() + " " + path + " -> " + status);
                    }
                }
                // In HttpServer a length of -1 means no body, while 0 would mean a chunked body.
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        if (entry.has("path")) {
            statuses.put(entry.getString("path"), entry.getInt("status"));
            // optInt gives 0 when "after" is missing, so the status applies from the very next
            // request.
            answers.put(entry.getString("path"), entry.optInt("after"));
        }
        return base();
    }

    static String base() {
        // Empty before the first line() and after stop().
        return server == null ? "" : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The requests served since the last call. */
    static List<String> served() {
        synchronized (served) {
            // Copying and clearing under one lock puts a concurrently logged request in either
            // this batch or the next.
            List<String> taken = new ArrayList<>(served);
            served.clear();
            return taken;
        }
    }

    static void stop() {
        if (server != null) {
            server.stop(0);
            // Clearing the field lets the next line() create a fresh server.
            server = null;
        }
    }
}
