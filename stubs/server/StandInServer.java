/*
 * Stand-in for the app's back end (m2.bokjiro.go.kr and the address API), which can't be reached here: a plain
 * Java HTTP server on a local port with an in-memory store. Every answer is computed from what earlier requests
 * stored. The system property api.base.url (set by the test run's argLine and by start()) points the app's network
 * code at it.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer {
    /** One endpoint: the request's JSON body (or query parameters) in, a JsonElement (JSON) or a String (HTML) out. */
    public interface Endpoint {
        Object answer(JsonObject request, Store store);
    }

    private static StandInServer shared;

    public final Store store = new Store();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;
    /** The port the build reserved for this run (so every network manager points here whatever runs first), or a free one. */
    private int port = Integer.getInteger("standin.port", 0);

    public StandInServer() {
        // the endpoints, one register call per file in this folder
        RenewalEndpoints.register(this);
        AddressAndHealthEndpoints.register(this);
        OldEndpoints.register(this);
        PassportCheckEndpoints.register(this);
        MenuEndpoints.register(this);
        CertificationEndpoints.register(this);
        BandEndpoints.register(this);
    }

    /** The one server of this process, started on first use; its address is also put in api.base.url. */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) {
            shared = new StandInServer();
        }
        if (shared.http == null) {
            shared.start();
        }
        return shared;
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Binds a free loopback port the first time and the same port after stop(); returns the base URL. */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
        String url = baseUrl();
        System.setProperty("api.base.url", url);
        System.setProperty("api.address.url", url);
        return url;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject request = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                    request.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
        Object answer;
        synchronized (store) {
            answer = endpoint == null ? null : endpoint.answer(request, store);
        }
        int status = answer == null ? 404 : 200;
        if (answer == null) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "no endpoint " + exchange.getRequestURI().getPath());
            answer = error;
        }
        boolean html = answer instanceof String;
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (html ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
