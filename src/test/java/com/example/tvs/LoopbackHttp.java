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
 * {"android": "http", "path": "/media/x.m3u8", "status": 403} makes that path answer with the status instead.
 * Each request served (but a segment served whole) is kept, to be printed as "GET path -> status".
 */
final class LoopbackHttp {
    private static HttpServer server;
    private static final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    private static final List<String> served = new ArrayList<>();

    /** Takes one line; the base URL. */
    static String line(File cache, JSONObject entry) throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                File file = new File(cache, path);
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                int status = statuses.getOrDefault(path, file.isFile() ? 200 : 404);
                if (status != 200) {
                    body = new byte[0];
                }
                // Segments served whole are left out of the log.
                if (status != 200 || !path.endsWith(".ts")) {
                    synchronized (served) {
                        served.add(exchange.getRequestMethod() + " " + path + " -> " + status);
                    }
                }
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        if (entry.has("path")) {
            statuses.put(entry.getString("path"), entry.getInt("status"));
        }
        return base();
    }

    static String base() {
        return server == null ? "" : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The requests served since the last call. */
    static List<String> served() {
        synchronized (served) {
            List<String> taken = new ArrayList<>(served);
            served.clear();
            return taken;
        }
    }

    static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
