package feedserver;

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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the feed server behind WebApi's feed URL, which can't be reached here: a JDK
 * HttpServer on localhost. GET /api/v5/contents-by-tag/{tag}?node-language=..&node-type=..
 * answers {"data":[...]}, the nodes it holds whose "tag", "node-language" and "node-type" match
 * the request. The app reads it when the system property bd.quantum.manners.feedUrl holds url().
 * Alone, it serves stubs/server/nodes.json: java feedserver.FeedServer [port].
 */
public class FeedServer {
    public static final String NODES_FILE = "stubs/server/nodes.json";
    private static final String PATH = "/api/v5/contents-by-tag/";
    private final HttpServer server;
    private final JSONArray nodes;

    public FeedServer(JSONArray nodes, int port) throws IOException {
        this.nodes = nodes;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::serve);
        server.start();
    }

    public static JSONArray readNodes() throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(Paths.get(NODES_FILE)), StandardCharsets.UTF_8));
    }

    /**
     * The app's feed URL on this server.
     */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + PATH
                + "manner-path?node-language=bn&node-type=manner";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        String tag = exchange.getRequestURI().getPath().substring(PATH.length());
        byte[] body;
        try {
            JSONArray data = new JSONArray();
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject node = nodes.getJSONObject(i);
                if (tag.equals(node.optString("tag"))
                        && node.optString("node-language").equals(query.get("node-language"))
                        && node.optString("node-type").equals(query.get("node-type"))) {
                    data.put(node);
                }
            }
            body = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        FeedServer server = new FeedServer(readNodes(), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Feed: " + server.url());
    }
}
