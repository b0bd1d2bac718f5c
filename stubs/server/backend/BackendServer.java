package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, which runs the fleet and commands the cars: an HTTP server on
 * 127.0.0.1 answering each path of ApiConstants from the request and a small in-memory state.
 * Replies are {"code":"0","message":"...","data":...}; code "0" is success.
 */
public class BackendServer {

    /** Answers one path: the request's JSON body (or raw bytes for an upload) in, the reply out. */
    public interface Route {
        Object answer(JsonObject request, byte[] body);
    }

    public final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private HttpServer server;

    public BackendServer start() throws IOException {
        LoginRoutes.register(this);
        MainRoutes.register(this);
        LongRentRoutes.register(this);
        PhotoRoutes.register(this);
        ChargeRoutes.register(this);
        FacilitiesRoutes.register(this);
        OrderRoutes.register(this);
        CompanyRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public static JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("message", "ok");
        reply.add("data", new Gson().toJsonTree(data));
        return reply;
    }

    public static JsonObject error(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    /** A request's value as text, "" when absent. */
    public static String text(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : "";
    }

    /** A request's value as a number, 0 when absent. */
    public static double number(JsonObject request, String name) {
        String value = text(request, name);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** The reply to a request that needs a signed-in user but names none. */
    public static JsonObject notSignedIn() {
        return error("-7", "用户未登录[-7]");
    }

    /** An HTML page of its own (a data: URL), such as an agreement, so it loads without a server. */
    public static String page(String html) {
        try {
            return "data:text/html;charset=utf-8," + URLEncoder.encode(html, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        Route route = routes.get(exchange.getRequestURI().getPath());
        int status = 200;
        byte[] reply;
        String type = "application/json; charset=utf-8";
        if (route == null) {
            status = 404;
            reply = error("404", "no such path").toString().getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject request = new JsonObject();
            try {
                JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) {
                    request = parsed.getAsJsonObject();
                }
            } catch (RuntimeException notJson) {
                // an upload: the route reads the raw bytes
            }
            JsonObject refused = LoginRoutes.refusedElsewhere(text(request, "userId"));
            Object answer = refused != null ? refused : route.answer(request, body);
            if (answer instanceof byte[]) {
                reply = (byte[]) answer;
                type = "image/png";
            } else {
                reply = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
