// The stand-in backend: a small HTTP server answering the paths the app calls under index.php/, with an
// in-memory store seeded from the JSON files in standin/ on the class path. It replaces the app's real
// server, which can't be had here. Run standalone with: main [port] (default 8089).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final String API = "/index.php/";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A route's answer to one request: an object to send as JSON, or a String to send as an HTML page. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store = new Store();

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        new BasicRoutes(store).register(this);
        new MemorialRoutes(store).register(this);
        new WorshipRoutes(store).register(this);
        new EventRoutes(store).register(this);
        new MembershipRoutes(store).register(this);
    }

    /** Answers path (relative to index.php/, e.g. "api/basic/getLogo") with the handler. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to give the app (GlobalFunction reads it from the iveneration.server property). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(API)) {
                Handler handler = routes.get(path.substring(API.length()));
                if (handler == null) {
                    log("404 " + path);
                    send(exchange, 404, "application/json", "{\"success\":false}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Request request = Request.read(exchange);
                log(exchange.getRequestMethod() + " " + path + " " + request.params());
                Object answer = handler.handle(request);
                if (answer instanceof String) {
                    send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(exchange, 200, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] file = store.file(path);
                if (file == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", file);
                }
            }
        } catch (Exception e) {
            log("500 " + path + " " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StandInServer server = new StandInServer(port).start();
        log("listening on " + server.baseUrl() + API);
    }
}
