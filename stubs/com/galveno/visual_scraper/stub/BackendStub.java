/*
 * Stand-in for the project's backend (the server behind api.ScrapApiService), written for this
 * project: the real one can't be had here. A small HTTP server on 127.0.0.1 (an ephemeral port),
 * started in the same JVM by a test or the example. It serves the malls and rules of its data file
 * (stubs/backend-rules.json), issues a token for each uid that signs up, and keeps the orders that
 * are uploaded with a token it issued. Point the library at it with the "api_url" preference,
 * e.g. stub.apiUrl().
 */
package com.galveno.visual_scraper.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendStub {
    private final Gson gson = new Gson();
    private final JsonObject rules;
    private final HttpServer server;
    /** token -> uid, for every sign-up answered */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** every order uploaded with a valid token, as sent */
    public final List<JsonObject> orders = new CopyOnWriteArrayList<>();

    public BackendStub() throws IOException {
        this(readRules());
    }

    public BackendStub(JsonObject rules) throws IOException {
        this.rules = rules;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static JsonObject readRules() {
        return new Gson().fromJson(new InputStreamReader(
                BackendStub.class.getResourceAsStream("/backend-rules.json"), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** The value for the "api_url" preference: this server, with %s for the layer. */
    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/%s/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // the first segment is the layer; any layer is served
        String route = ex.getRequestMethod() + " " + path.substring(path.indexOf('/', 1) + 1);
        if (ex.getRequestHeaders().getFirst("x-api-key") == null
                || ex.getRequestHeaders().getFirst("x-api-key").isEmpty()) {
            send(ex, 401, error("no api key"));
            return;
        }
        JsonObject body = null;
        if ("POST".equals(ex.getRequestMethod())) {
            body = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        }
        switch (route) {
            case "POST users":
                if (body == null || !body.has("uid") || body.get("uid").getAsString().isEmpty()) {
                    send(ex, 400, error("uid required"));
                    return;
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, body.get("uid").getAsString());
                JsonObject authorization = new JsonObject();
                authorization.addProperty("mall", token);
                JsonObject signUp = new JsonObject();
                signUp.add("authorization", authorization);
                send(ex, 200, result(signUp));
                return;
            case "GET rules/version":
                JsonObject version = new JsonObject();
                version.add("version", rules.get("version"));
                send(ex, 200, version);
                return;
            case "GET rules":
                send(ex, 200, result(rules));
                return;
            case "POST orders":
                String sent = ex.getRequestHeaders().getFirst("token");
                if (sent == null || !tokens.containsKey(sent)) {
                    send(ex, 401, error("unknown token"));
                    return;
                }
                JsonArray list = body == null ? new JsonArray() : body.getAsJsonArray("orders");
                for (JsonElement o : list) orders.add(o.getAsJsonObject());
                JsonObject saved = new JsonObject();
                saved.addProperty("saved", list.size());
                send(ex, 200, result(saved));
                return;
            default:
                send(ex, 404, error("no route " + route));
        }
    }

    private JsonObject result(JsonElement value) {
        JsonObject o = new JsonObject();
        o.add("result", value);
        return o;
    }

    private JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
