/*
 * Stand-in for the restaurant's feedback server (feedback-app.example), which can't be had here.
 * A small HTTP server on 127.0.0.1: it loads its accounts and guests from feedback-data.json,
 * answers /app/jsondatacopy2.php (sign-in) and stores what /app/savedatacopy2.php (sync) posts, in
 * memory while it runs. Any other path, pictures included, gets 404. The app reaches it through the
 * JVM's http.proxyHost/http.proxyPort settings, so its own URLs stay as they are.
 */
package feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FeedbackServer {

    private static final String[] CUSTOMER_FIELDS = {"fname", "lname", "email", "phone", "birthday", "gender",
            "city", "subscribe", "lang", "active", "countrycode", "room"};

    private final HttpServer http;
    private final JSONArray accounts;
    private final JSONArray customers;
    private final JSONArray comments = new JSONArray();

    public FeedbackServer() throws IOException, JSONException {
        JSONObject data;
        try (InputStream in = FeedbackServer.class.getResourceAsStream("/feedback-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        accounts = data.getJSONArray("accounts");
        customers = data.getJSONArray("customers");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Points this JVM's plain-HTTP connections at the server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized JSONArray customers() {
        return customers;
    }

    public synchronized JSONArray comments() {
        return comments;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/app/jsondatacopy2.php")) {
                Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                body = signIn(query.get("username"), query.get("password"));
            } else if (path.equals("/app/savedatacopy2.php")) {
                byte[] posted = exchange.getRequestBody().readAllBytes();
                body = save(form(new String(posted, StandardCharsets.UTF_8)));
            } else {
                status = 404;
                body = "not found";
            }
        } catch (JSONException e) {
            status = 400;
            body = e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> fields = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return fields;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private synchronized String signIn(String username, String password) throws JSONException {
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("username").equals(username) && account.getString("password").equals(password)) {
                JSONObject answer = new JSONObject();
                answer.put("users", new JSONArray().put(account.getJSONObject("users")));
                answer.put("subscribe", new JSONArray().put(account.getJSONObject("subscribe")));
                answer.put("customers", customers);
                for (String list : new String[] {"cities", "waiters", "questions", "employee", "multiple"}) {
                    answer.put(list, account.getJSONArray(list));
                }
                return answer.toString();
            }
        }
        return "empty";
    }

    private synchronized String save(Map<String, String> posted) throws JSONException {
        JSONArray newCustomers = new JSONArray(posted.getOrDefault("customers", "[]"));
        for (int i = 0; i < newCustomers.length(); i++) {
            JSONObject sent = newCustomers.getJSONObject(i);
            JSONObject stored = null;
            int lastId = 0;
            for (int j = 0; j < customers.length(); j++) {
                JSONObject known = customers.getJSONObject(j);
                lastId = Math.max(lastId, known.getInt("id"));
                if (known.getString("phone").equals(sent.getString("phone"))) {
                    stored = known;
                }
            }
            if (stored == null) {
                stored = new JSONObject().put("id", String.valueOf(lastId + 1));
                customers.put(stored);
            }
            for (String field : CUSTOMER_FIELDS) {
                stored.put(field, String.valueOf(sent.opt(field)));
            }
        }
        JSONArray newComments = new JSONArray(posted.getOrDefault("comments", "[]"));
        for (int i = 0; i < newComments.length(); i++) {
            comments.put(newComments.getJSONObject(i));
        }
        // The app takes a first line of "<br />" for a successful sync.
        return "<br />\nsaved " + newCustomers.length() + " customers and " + newComments.length() + " comments";
    }
}
