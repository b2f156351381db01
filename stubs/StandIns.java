/*
 * Stand-ins, on this machine, for the two servers that HttpProvider talks to; neither is the real
 * service.
 * - /api2/: a small working replacement of the search API for what this project asks of it, the
 *   fast category search (search/categories/fast?what=KEYWORD). It answers the categories of
 *   stubs/categories.csv (code, name, count) whose name holds the keyword, in the JSON shape that
 *   JsonHandler reads. Any other search is not found (404).
 * - /sso/: a plain stand-in for the sign-on server, a sign-in service that is not rebuilt. It
 *   answers each request type of SingleSignonRequestType with what it received (method, path,
 *   apikey, session_id, body), and ImportFbUser with a redirect to the user.
 *
 * Run from the checkout:  java stubs/StandIns.java [port]
 * (port 8089 by default; 0 takes a free one). The first line printed is "listening on PORT".
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StandIns {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        List<String[]> categories = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs", "categories.csv"))) {
            if (!line.isBlank()) {
                categories.add(line.split(",", 3));
            }
        }
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api2/search/categories/fast", exchange -> searchCategories(exchange, categories));
        server.createContext("/sso/", StandIns::signon);
        server.start();
        System.out.println("listening on " + server.getAddress().getPort());
    }

    private static void searchCategories(HttpExchange exchange, List<String[]> categories)
            throws IOException {
        String what = query(exchange).get("what");
        if (what == null || what.isBlank()) {
            respond(exchange, 400, "{\"error\": \"what is missing\"}");
            return;
        }
        String keyword = what.trim().toLowerCase(Locale.ROOT);
        List<String> results = new ArrayList<>();
        for (String[] category : categories) {
            if (category[1].toLowerCase(Locale.ROOT).contains(keyword)) {
                results.add("{\"code\": " + quote(category[0]) + ", \"description\": "
                        + quote(category[1]) + ", \"count\": " + category[2].trim() + "}");
            }
        }
        respond(exchange, 200, "{\"totalCount\": " + results.size() + ", \"jsonResult\": ["
                + String.join(", ", results) + "]}");
    }

    private static void signon(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring("/sso/".length());
        Map<String, String> query = query(exchange);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String received = "{\"method\": " + quote(method) + ", \"path\": " + quote(path)
                + ", \"apikey\": " + quote(query.get("apikey"))
                + ", \"session_id\": " + quote(query.get("session_id"))
                + ", \"body\": " + quote(body) + "}";
        String request = method + " " + path.replaceAll("/[^/]+$", "/ID");
        switch (request) {
            case "GET facebook/users/ID":
                exchange.getResponseHeaders().add("Location",
                        "/sso/users/" + path.substring("facebook/users/".length()));
                respond(exchange, 302, received);
                break;
            case "POST users":
            case "POST sessions":
                respond(exchange, 201, received);
                break;
            case "PUT users/ID":
            case "DELETE sessions/ID":
                respond(exchange, 200, received);
                break;
            default:
                respond(exchange, 404, received);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.put(nameValue[0], nameValue.length < 2 ? ""
                        : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String quote(String text) {
        return text == null ? "null"
                : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void respond(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
