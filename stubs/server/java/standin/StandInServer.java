/*
 * Stand-in server (test and start-command code, not part of the app): answers the calls that the
 * app's controllers make to its fixed hosts, which cannot be reached here. The JVM's HTTP proxy
 * setting (http.proxyHost/http.proxyPort) points the app at it, so each request arrives with its
 * absolute URL; it dispatches on host:port and path. Data lives in memory, from seed.json.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class StandInServer {

    /** Answers one call. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static StandInServer instance;

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private Seed seed;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Starts the server once per JVM on the proxy port, and lays its data anew from the seed. */
    public static synchronized StandInServer start() {
        try {
            if (instance == null) {
                instance = new StandInServer(Integer.parseInt(System.getProperty("http.proxyPort", "18080")));
            }
            instance.reset();
            return instance;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized StandInServer get() {
        return instance;
    }

    public Seed seed() {
        return seed;
    }

    /** Lays all data anew from seed.json: each area registers its routes on fresh state. */
    public synchronized void reset() {
        routes.clear();
        seed = Seed.load();
        AccountApi.register(this);
        CoreApi.register(this);
        ElectiveApi.register(this);
        AnnouncementApi.register(this);
        LibraryApi.register(this);
        SchoolApi.register(this);
        UploadApi.register(this);
    }

    /** pattern: "host[:port]/path", where a path segment "{name}" takes any value. */
    public synchronized void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange);
            response = dispatch(request);
            if (response == null) {
                response = Response.status(404, "no route for " + request.method + " " + request.host + request.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private Response dispatch(Request request) throws Exception {
        List<Route> copy;
        synchronized (this) {
            copy = new ArrayList<>(routes);
        }
        for (Route route : copy) {
            if (route.matches(request)) {
                return route.handler.handle(request);
            }
        }
        return null;
    }

    private static class Route {
        final String method;
        final String host;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            int slash = pattern.indexOf('/');
            this.host = pattern.substring(0, slash);
            this.segments = pattern.substring(slash).split("/", -1);
            this.handler = handler;
        }

        boolean matches(Request request) {
            if (!method.equalsIgnoreCase(request.method) || !host.equalsIgnoreCase(request.host)) {
                return false;
            }
            String[] parts = request.path.split("/", -1);
            if (parts.length != segments.length) {
                return false;
            }
            request.pathParams.clear();
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                    request.pathParams.put(segments[i].substring(1, segments[i].length() - 1), parts[i]);
                } else if (!segments[i].equals(parts[i])) {
                    return false;
                }
            }
            return true;
        }
    }
}
