/*
 * A loopback HTTP server for tests: a daemon thread accepts one connection at a time, reads the
 * request headers, records the Range header and writes the whole array or its tail, then closes
 * the connection.
 */
package dev.beltezo.yl_player_android;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves one byte array (at any path) on loopback, one request a connection, with range requests
 * and an ETag; can cut its first answer short by closing the connection, and stop answering after some requests.
 */
final class RangeServer implements AutoCloseable {
  private final ServerSocket server;
  /**
   * Holds each request's Range value in arrival order, or the string "null" when the request had
   * none; tests read it from their own thread.
   */
  final List<String> ranges = new CopyOnWriteArrayList<>();
  private final byte[] content;
  /**
   * The byte count after which the first answer stops; zero sends the answer whole, and it is
   * cleared after that first answer.
   */
  private volatile int cutFirstAfter;
  /** How many more requests are answered; the ones after answer 503. */
  volatile int answers = Integer.MAX_VALUE;

  RangeServer(byte[] content, int cutFirstAfter) throws IOException {
    this.content = content;
    this.cutFirstAfter = cutFirstAfter;
    // Port 0 takes any free port, which url reads back.
    server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    Thread thread = new Thread(() -> {
      // close() ends the loop: accept then throws and isClosed turns true.
      while (!server.isClosed()) {
        try (Socket socket = server.accept()) {
          serve(socket);
        } catch (IOException closed) {
          // Stopped, or the client went away.
        }
      }
    });
    // Runs as a daemon, so a server left open doesn't keep the JVM running.
    thread.setDaemon(true);
    thread.start();
  }

  String url(String path) {
    return "http://127.0.0.1:" + server.getLocalPort() + path;
  }

  private void serve(Socket socket) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
    in.readLine();
    String range = null;
    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
      if (line.toLowerCase().startsWith("range:")) {
        range = line.substring(6).trim();
      }
    }
    ranges.add(String.valueOf(range));
    OutputStream out = socket.getOutputStream();
    // The decrement happens on every request, so with answers set to 1 the next request is served
    // and every later one gets 503.
    if (answers-- <= 0) {
      out.write("HTTP/1.1 503 Service Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
      return;
    }
    // Only the "bytes=N-" form is read: the six characters of "bytes=" are skipped and any range
    // end is ignored. So a 1000-byte array asked for bytes=100- answers 206 with Content-Range
    // bytes 100-999/1000 and Content-Length 900.
    int start = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
    String head = (range == null ? "HTTP/1.1 200 OK\r\n" : "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + start + "-"
        + (content.length - 1) + "/" + content.length + "\r\n") + "ETag: \"v1\"\r\nContent-Length: "
        + (content.length - start) + "\r\nConnection: close\r\n\r\n";
    out.write(head.getBytes(StandardCharsets.ISO_8859_1));
    int cut = cutFirstAfter;
    cutFirstAfter = 0;
    // A cut answer still declares the full Content-Length, so the client sees the connection close
    // early.
    out.write(content, start, cut > 0 ? cut : content.length - start);
    out.flush();
  }

  @Override
  public void close() throws IOException {
    server.close();
  }
}
