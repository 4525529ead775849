package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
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
    private final HttpServer server;

    private StubServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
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
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public StubServer answer(String path, String body) {
        return answer(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public StubServer answer(String path, byte[] body) {
        answers.put(path, body);
        return this;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(PROPERTY);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(exchange.getRequestMethod(), path,
                exchange.getRequestURI().getRawQuery(), read(exchange.getRequestBody())));
        byte[] body = answers.get(path);
        File file = data == null ? null : new File(data, path);
        if (body == null && file != null && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
