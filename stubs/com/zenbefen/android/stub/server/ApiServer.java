/*
 * Stand-in for the app's own API server, which can't be had. It listens on loopback at the port
 * that the app's configuration names (src/main/assets/config.json, "server_port"), answers the
 * app's endpoints from data.json beside this file, and keeps what is posted. Its cloud
 * statistics socket (CloudSocketServer) listens at "cloud_port" and keeps the events it gets.
 *
 * A route of data.json is either {"reply": json} (answered as it is; html for a path in .html)
 * or {"list": [...]} (answered as an array: filtered by the query values named in "filter" (a
 * "param:field" entry matches that query value against the item's field of the other name), paged
 * by offset and count, and
 * wrapped as {"<wrap>": [...]} when "wrap" is given). A POST without a route is answered
 * {"ErrorCode":"0"}. Endpoints with state of their own register a Handler.
 *
 * Run: mvn -q compile exec:java -Dexec.mainClass=com.zenbefen.android.stub.server.ApiServer
 */
package com.zenbefen.android.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

    public static final String CONFIG = "src/main/assets/config.json";
    public static final String DATA = "stubs/com/zenbefen/android/stub/server/data.json";

    /** One request as the server got it: its query and form values together. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }
    }

    /** An endpoint with state of its own: returns the reply's JSON text. */
    public interface Handler {
        String handle(Request request) throws JSONException;
    }

    private static HttpServer server;
    private static CloudSocketServer cloud;
    private static JSONObject routes;
    private static final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private static final Map<String, List<Request>> received = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        System.out.println("API stand-in server on port " + start());
    }

    /**
     * Starts the server once, at the configured port; a server already there is used as it is.
     */
    public static synchronized int start() throws IOException {
        int port;
        int cloudPort;
        try {
            JSONObject config = new JSONObject(read(CONFIG));
            port = config.getInt("server_port");
            cloudPort = config.getInt("cloud_port");
            routes = new JSONObject(read(DATA)).getJSONObject("routes");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.createContext("/", ApiServer::serve);
                server.start();
            } catch (BindException e) {
                server = null;
            }
        }
        if (cloud == null) {
            try {
                CloudSocketServer socket = new CloudSocketServer(cloudPort);
                socket.start();
                cloud = socket;
            } catch (IllegalStateException e) {
                // a socket server already listens there
            }
        }
        return port;
    }

    /** The cloud statistics socket: the events it received. */
    public static CloudSocketServer cloud() {
        return cloud;
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The requests made to that path, in order. */
    public static List<Request> received(String path) {
        return received.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The user that a token was given to, or null. */
    public static String user(String token) {
        return token == null ? null : tokens.get(token);
    }

    static {
        handle("/member/login", request -> {
            String user = request.params.getOrDefault("user_name", "");
            if (user.isEmpty()) {
                return error("no user");
            }
            String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + tokens.size();
            tokens.put(token, user);
            return new JSONObject().put("access_token", token).put("user_name", user).toString();
        });
        ColumnEndpoints.register();
        SpotEndpoints.register();
        ShortVideoEndpoints.register();
        HarvestEndpoints.register();
        PhotoEndpoints.register();
    }

    /** The route of data.json at that path. */
    public static JSONObject route(String path) throws JSONException {
        return routes.getJSONObject(path);
    }

    public static String error(String text) throws JSONException {
        return new JSONObject().put("ErrorCode", "1").put("ErrorText", text).toString();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        Request request = new Request(exchange.getRequestMethod(), path, params);
        received(path).add(request);
        int code = 200;
        String reply;
        try {
            reply = answer(request);
        } catch (JSONException e) {
            reply = e.getMessage();
        }
        if (reply == null) {
            code = 404;
            reply = "{\"ErrorCode\":\"404\",\"ErrorText\":\"no such endpoint\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (path.endsWith(".html") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(Request request) throws JSONException {
        Handler handler = handlers.get(request.path);
        if (handler != null) {
            return handler.handle(request);
        }
        JSONObject route = routes.optJSONObject(request.path);
        if (route == null) {
            return "POST".equals(request.method) ? "{\"ErrorCode\":\"0\"}" : null;
        }
        if (route.has("reply")) {
            return String.valueOf(route.get("reply"));
        }
        return page(route, route.getJSONArray("list"), request.params);
    }

    /** The route's list filtered by its "filter" keys and paged by offset and count. */
    public static String page(JSONObject route, JSONArray list, Map<String, String> params) throws JSONException {
        JSONArray filter = route.optJSONArray("filter");
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            boolean keep = true;
            for (int f = 0; filter != null && f < filter.length(); f++) {
                String[] key = filter.getString(f).split(":");
                String value = params.get(key[0]);
                keep &= value == null || value.isEmpty() || value.equals(item.optString(key[key.length - 1]));
            }
            if (keep) {
                items.add(item);
            }
        }
        int offset = Math.max(0, toInt(params.get("offset"), 0));
        int count = toInt(params.get("count"), items.size());
        JSONArray out = new JSONArray();
        for (int i = offset; i < items.size() && i < offset + count; i++) {
            out.put(items.get(i));
        }
        String wrap = route.optString("wrap", "");
        return wrap.isEmpty() ? out.toString() : new JSONObject().put(wrap, out).toString();
    }

    private static int toInt(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return def;
        }
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** Form fields as their text; a file as "file:<name>:<bytes>". */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = between(headers, "name=\"", "\"");
            String file = between(headers, "filename=\"", "\"");
            if (name != null) {
                params.put(name, file != null ? "file:" + file + ":" + content.length()
                        : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start, String end) {
        int s = text.indexOf(start);
        if (s < 0) {
            return null;
        }
        s += start.length();
        return text.substring(s, text.indexOf(end, s));
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
