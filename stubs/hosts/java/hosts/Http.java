/*
 * Stand-in frame for the app's HTTP hosts (not the real servers): one router that every stand-in
 * registers its paths with, served on this machine's https and http ports. Paths are matched without
 * case, as the app spells the same path in two cases.
 */
package hosts;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Routes each HTTP request to the first registered handler, in registration order, whose method
 * (or "*") and pattern match the request's path after it is lower-cased and its repeated slashes
 * folded, so patterns must be written in lower case. Each exchange reads the whole request into a
 * Request (query, first value of each header by lower-cased name, body) and sends back the
 * handler's Reply. A path with no handler gets 404, and an exception from reading or handling the
 * request gets 500 with the exception's text. An empty reply body is sent with length -1, so the
 * response has no body. serve mounts the router at "/" on the given server, runs exchanges on
 * daemon threads and starts the server.
 */
public final class Http {

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public static final Gson GSON = new Gson();

    private static final List<Object[]> ROUTES = new ArrayList<>();

    private Http() {
    }

    /**
     * Registers a handler for a method ("*" for any) and a path pattern, a regular expression over the
     * whole lower-cased path, such as "/kuser/[^/]+/gethomelist".
     */
    public static synchronized void route(String method, String pathPattern, Handler handler) {
        ROUTES.add(new Object[]{method.toUpperCase(Locale.ROOT), Pattern.compile(pathPattern), handler});
    }

    private static synchronized Handler find(String method, String path) {
        for (Object[] route : ROUTES) {
            if (("*".equals(route[0]) || route[0].equals(method)) && ((Pattern) route[1]).matcher(path).matches()) {
                return (Handler) route[2];
            }
        }
        return null;
    }

    static void serve(HttpServer server) {
        server.createContext("/", Http::exchange);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "hosts-http");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    private static void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        Request request = null;
        try {
            request = new Request(exchange);
            Handler handler = find(request.method, request.path);
            if (Boolean.getBoolean("hosts.trace")) {
                System.err.println("[hosts] " + request.method + " " + request.host + request.path + " " + request.text());
            }
            if (handler == null) {
                System.err.println("[hosts] no stand-in for " + request.method + " " + request.host + request.path);
                reply = Reply.status(404, "no stand-in for this path");
            } else {
                reply = handler.handle(request);
            }
        } catch (Exception e) {
            System.err.println("[hosts] " + (request == null ? "" : request.path) + ": " + e);
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** One request as the stand-ins read it. */
    public static final class Request {
        public final String method;
        /** The host name the app asked for, without the port. */
        public final String host;
        /** The path, decoded, lower-cased, with repeated slashes and trailing blanks folded. */
        public final String path;
        /** The path as sent, decoded. */
        public final String rawPath;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final byte[] body;
        private final Map<String, String> headers = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            rawPath = exchange.getRequestURI().getPath();
            path = rawPath.replaceAll("/+", "/").trim().toLowerCase(Locale.ROOT);
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            body = readAll(exchange.getRequestBody());
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; an empty body is an empty object. */
        public JsonObject json() {
            String text = text().trim();
            if (text.isEmpty()) {
                return new JsonObject();
            }
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        /** The fields of a form body (application/x-www-form-urlencoded) and of the query together. */
        public Map<String, String> form() {
            Map<String, String> fields = new LinkedHashMap<>(query);
            String text = text();
            if (!text.isEmpty() && !text.trim().startsWith("{")) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    fields.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            return fields;
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    /** A reply: status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        private Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object value) {
            String text = value instanceof String ? (String) value
                    : value instanceof JsonElement ? value.toString() : GSON.toJson(value);
            return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }

        public static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
