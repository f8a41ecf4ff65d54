package stubs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in plumbing: a small HTTP/1.1 server for the stand-ins of this folder. The app's servers
 * answer in the status line's reason phrase, which the JDK's own server cannot set, so requests
 * are read and answers written here by hand, one request a connection.
 */
public abstract class StubHttp implements Closeable {

    /** One answer: status code, reason phrase, and an optional body. */
    public static final class Reply {
        final int status;
        final String reason;
        final byte[] body;
        final String type;

        public Reply(int status, String reason, byte[] body, String type) {
            this.status = status;
            this.reason = reason;
            this.body = body == null ? new byte[0] : body;
            this.type = type;
        }
    }

    /** "METHOD path" of every request answered, and its body after a space if it has one. */
    public final List<String> seen = new CopyOnWriteArrayList<>();
    private final ServerSocket serverSocket;
    private final Thread acceptThread;

    protected StubHttp(String address, int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName(address), port));
        acceptThread = new Thread(this::acceptLoop, getClass().getSimpleName() + ":" + port);
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /** Answers one request. */
    protected abstract Reply handle(String method, String path, String body);

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                serve(socket);
            } catch (IOException e) {
                // closed, or a client that went away: wait for the next one
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) return;
        int length = 0;
        for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
            int colon = header.indexOf(':');
            if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(header.substring(colon + 1).trim());
            }
        }
        // Only a Content-Length body is read, unlike HTTP/1.1, which also allows chunked request
        // bodies; such a body is left unread here.
        byte[] body = in.readNBytes(length);
        String[] parts = requestLine.split(" ");
        String path = parts.length > 1 ? parts[1] : "/";
        String text = new String(body, StandardCharsets.UTF_8);
        seen.add(parts[0] + " " + path + (text.isEmpty() ? "" : " " + text));
        Reply reply;
        try {
            reply = handle(parts[0], path, text);
        } catch (RuntimeException e) {
            reply = new Reply(500, "Server Error", null, null);
        }
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        String reason = reply.reason.replace('\r', ' ').replace('\n', ' ');
        head.write(("HTTP/1.1 " + reply.status + " " + reason + "\r\n").getBytes(StandardCharsets.UTF_8));
        if (reply.type != null) head.write(("Content-Type: " + reply.type + "\r\n").getBytes(StandardCharsets.UTF_8));
        // Unlike HTTP/1.1, whose connections stay open by default, every answer here closes its
        // connection, so a client needs a new connection for each request.
        head.write(("Content-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        OutputStream out = socket.getOutputStream();
        out.write(head.toByteArray());
        out.write(reply.body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') line.write(b);
        }
        if (b == -1 && line.size() == 0) return null;
        return line.toString(StandardCharsets.UTF_8);
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        try {
            acceptThread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
