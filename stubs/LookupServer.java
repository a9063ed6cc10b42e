/*
 * Stand-in for the app's lookup server, which can't be had: a small HTTP server on loopback that
 * answers the app's requests (Splash, Search, SearchCall, ReportSearch) from stubs/numbers.json and
 * serves stubs/avatar.png as every profile's picture. The app's start URL (res/values/strings.xml)
 * points here.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LookupServer {
    public static final int PORT = 18085;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/app/v4/";

    /** Versions below latest are offered an update; versions below oldest are refused. */
    public int latest;
    public int oldest;
    /** Each name report received, as {Number, Name}. */
    public final List<JSONObject> reports = new ArrayList<>();

    private final JSONObject data;
    private final HttpServer server;

    public LookupServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/numbers.json")), StandardCharsets.UTF_8));
        latest = data.getInt("latest");
        oldest = data.getInt("oldest");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/app/v4/", this::answer);
        server.createContext("/avatar.png", exchange -> send(exchange, "image/png", Files.readAllBytes(Paths.get("stubs/avatar.png"))));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject reply = new JSONObject();
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject request = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "Splash": splash(request, reply); break;
                case "Search": search(request, reply); break;
                case "SearchCall": searchCall(request, reply); break;
                case "ReportSearch": report(request, reply); break;
                default: refuse(reply, "درخواست نامعتبر");
            }
        } catch (JSONException e) {
            send(exchange, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void splash(JSONObject request, JSONObject reply) throws JSONException {
        int version = request.getInt("Version");
        if (version < oldest) {
            refuse(reply, "این نسخه دیگر پشتیبانی نمی شود");
            return;
        }
        reply.put("status", true);
        reply.put("Update", new JSONObject()
                .put("status", version < latest)
                .put("Description", data.getString("update"))
                .put("url_update", "http://127.0.0.1:" + PORT + "/update"));
        reply.put("Server", BASE);
        JSONObject links = data.getJSONObject("links");
        for (Iterator<String> keys = links.keys(); keys.hasNext(); ) {
            String key = keys.next();
            reply.put(key, links.getString(key));
        }
        reply.put("Subscription", 0);
    }

    private void search(JSONObject request, JSONObject reply) throws JSONException {
        String query = request.getString("Search").trim();
        if (query.isEmpty()) {
            refuse(reply, "شماره را وارد کنید");
            return;
        }
        JSONArray found = new JSONArray();
        JSONArray profiles = data.getJSONArray("profiles");
        for (int i = 0; i < profiles.length(); i++) {
            JSONObject profile = profiles.getJSONObject(i);
            if (profile.getString("number").contains(query)) {
                found.put(new JSONObject().put("name", profile.getString("name"))
                        .put("number", profile.getString("number"))
                        .put("avatar", avatar(profile)));
            }
        }
        reply.put("status", true).put("Profiles", found);
    }

    private void searchCall(JSONObject request, JSONObject reply) throws JSONException {
        String number = request.getString("Search");
        JSONArray profiles = data.getJSONArray("profiles");
        for (int i = 0; i < profiles.length(); i++) {
            JSONObject profile = profiles.getJSONObject(i);
            if (profile.getString("number").equals(number)) {
                reply.put("status", true).put("Profile", new JSONObject().put("phone", number)
                        .put("name", profile.getString("name"))
                        .put("avatar", avatar(profile)));
                return;
            }
        }
        refuse(reply, "این شماره در دفترچه ثبت نشده است");
    }

    private void report(JSONObject request, JSONObject reply) throws JSONException {
        synchronized (reports) {
            reports.add(new JSONObject().put("Number", request.getString("Number")).put("Name", request.getString("Name")));
        }
        reply.put("status", true).put("Message", "نام پیشنهادی شما ثبت شد");
    }

    private static String avatar(JSONObject profile) throws JSONException {
        return "http://127.0.0.1:" + PORT + "/" + profile.getString("avatar");
    }

    private static void refuse(JSONObject reply, String message) throws JSONException {
        reply.put("status", false).put("Message", message);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // Each connection carries one exchange, so a client never reuses one to a stopped server.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
