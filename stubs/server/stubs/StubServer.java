package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the servers that the app calls (content, weather, number lookup, updates,
 * uploads), which are not on this machine: a loopback HTTP server that answers each path from
 * the data it is given (answer(...), or the files under a data folder) and records every request.
 * The app's URLs reach it through the system property {@value #PROPERTY}, which start() sets.
 */
public final class StubServer {

    /** The base URL (http://127.0.0.1:port) that the app's server settings read. */
    public static final String PROPERTY = "freemelite.server";

    /** One request as it was sent. */
    public static final class Request {
        public final String method, path, query;
        public final byte[] body;

        Request(String method, String path, String query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private final File data;
    private final ServerSocket server;

    private StubServer(File data) throws IOException {
        this.data = data;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::serve, "StubServer");
        accept.setDaemon(true);
        accept.start();
        System.setProperty(PROPERTY, url());
    }

    /** Starts a server that answers from answer(...) alone. */
    public static StubServer start() throws IOException {
        return new StubServer(null);
    }

    /** Starts a server that also answers a path with the file of that path under data. */
    public static StubServer start(File data) throws IOException {
        return new StubServer(data);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public StubServer answer(String path, String body) {
        return answer(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public StubServer answer(String path, byte[] body) {
        answers.put(path, body);
        return this;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
        System.clearProperty(PROPERTY);
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                handle(socket);
            } catch (IOException e) {
                // a closed server or a client that went away
            }
        }
    }

    /** One HTTP/1.1 exchange: the request line, headers and a Content-Length body; the connection then closes. */
    private void handle(Socket socket) throws IOException {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        String[] requestLine = line(in).split(" ");
        int length = 0;
        for (String header = line(in); !header.isEmpty(); header = line(in)) {
            if (header.toLowerCase().startsWith("content-length:")) {
                // Only Content-Length sizes the body here, so a chunked request body, which
                // HTTP/1.1 allows, is not read.
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        URI uri = URI.create(requestLine[1]);
        String path = uri.getPath();
        requests.add(new Request(requestLine[0], path, uri.getRawQuery(), in.readNBytes(length)));
        byte[] body = answers.get(path);
        File file = data == null ? null : new File(data, path);
        if (body == null && file != null && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        }
        OutputStream out = socket.getOutputStream();
        String status = body == null ? "404 Not Found" : "200 OK";
        byte[] content = body == null ? new byte[0] : body;
        // Every response closes the connection, unlike the HTTP/1.1 default of keeping it open.
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + content.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.write(content);
        out.flush();
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }
}
