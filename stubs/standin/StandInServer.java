/*
 * Stand-in for the program's own backends (sp-api, reward-api, content-gateway, game-api, settings,
 * api.bradetia, ...), which can't be had here: a small HTTP server on the loopback address that serves
 * the endpoints the jobs call, from the one routing table in Routes. Starting it sets the one setting,
 * the system property "noun.backend", that app.config.BackendSwitch reads to point the code's hosts at it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class StandInServer {
    public static final String SETTING = "noun.backend";

    private static HttpServer server;
    private static Routes.Table table;
    private static int lastPort;

    private StandInServer() {
    }

    /** Starts the server once (port from -Dstandin.port, else a free one) and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            table = Routes.table();
            // A restart takes the port of the last run again where it can: some clients fix their
            // URLs at first use for the rest of the process.
            int port = Integer.getInteger("standin.port", lastPort);
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            }
            lastPort = server.getAddress().getPort();
            server.createContext("/", StandInServer::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        String base = baseUrl();
        System.setProperty(SETTING, base);
        return base;
    }

    /** Runs the server on its own until the process ends (port from -Dstandin.port). */
    public static void main(String[] args) throws IOException {
        System.out.println("stand-in backends at " + start());
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(SETTING);
        }
    }

    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI(),
                    exchange.getRequestHeaders(), readAll(exchange.getRequestBody()));
            Routes.Route route = table.find(request.method, request.path);
            response = route == null ? Response.status(404, "{\"code\":404,\"message\":\"no route "
                    + request.method + " " + request.path + "\"}") : route.handle(request);
        } catch (Exception e) {
            response = Response.status(500, "{\"code\":500,\"message\":\"" + e + "\"}");
        }
        byte[] body = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        for (java.util.Map.Entry<String, String> h : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
