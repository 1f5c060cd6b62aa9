/*
 * Stand-in for the maker's servers (the GG sign-in server and the SDK's own endpoints), which can't be had here.
 * One small HTTP server on 127.0.0.1, on a free port, used by the example and the tests. Each area registers its
 * routes from its own class (see start()); every answer is computed from the request and what the routes keep.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    /** One route's answer to a request. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** A header's first value, or null. */
        public String header(String name) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }

        /** The body read as an application/x-www-form-urlencoded form. */
        public Map<String, String> form() {
            return parseForm(body);
        }

        /** A value from the query, else from the form body. */
        public String param(String name) {
            String value = query.get(name);
            return value != null ? value : form().get(name);
        }
    }

    public static final class Response {
        final int status;
        final String contentType;
        final String body;
        final String location;

        private Response(int status, String contentType, String body, String location) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.location = location;
        }

        public static Response json(int status, String json) {
            return new Response(status, "application/json; charset=utf-8", json, null);
        }

        public static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text, null);
        }

        public static Response redirect(String location) {
            return new Response(302, "text/plain; charset=utf-8", "", location);
        }
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1 on a free port, with every area's routes. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        stub.server.createContext("/", stub::serve);
        // Each area's routes:
        GgSignInRoutes.register(stub);
        SdkRoutes.register(stub);
        GtsdkRoutes.register(stub);
        TranslateRoutes.register(stub);
        PaymentRoutes.register(stub);
        stub.server.start();
        return stub;
    }

    /** The base URL, "http://127.0.0.1:port". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves "METHOD /path" (or "/path" for any method) with the handler. */
    public void route(String key, Handler handler) {
        routes.put(key, handler);
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Handler handler = routes.get(exchange.getRequestMethod() + " " + path);
        if (handler == null) handler = routes.get(path);
        Response response;
        try {
            Request request = new Request(exchange.getRequestMethod(), path,
                    parseForm(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders(),
                    read(exchange.getRequestBody()));
            response = handler == null ? Response.json(404, "{\"error\":\"not_found\"}") : handler.handle(request);
        } catch (Exception e) {
            response = Response.json(500, "{\"error\":\"server_error\"}");
        }
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        if (response.location != null) exchange.getResponseHeaders().set("Location", response.location);
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return values;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
