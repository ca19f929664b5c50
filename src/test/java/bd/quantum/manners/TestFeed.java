package bd.quantum.manners;

import feedserver.FeedServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves nodes on a local FeedServer and points WebApi's feed at it until closed.
 */
final class TestFeed implements AutoCloseable {
    private final FeedServer server;

    TestFeed(JSONArray nodes) throws Exception {
        server = new FeedServer(nodes, 0);
        System.setProperty(WebApi.FEED_URL_PROPERTY, server.url());
    }

    /**
     * One node that the app's request matches, with these '\n'-separated subtitle lines.
     */
    static JSONArray node(String subtitles) throws JSONException {
        return new JSONArray().put(new JSONObject().put("tag", "manner-path").put("node-language", "bn")
                .put("node-type", "manner").put("nod_subtitle", subtitles));
    }

    static void sync(JSONArray nodes) throws Exception {
        try (TestFeed ignored = new TestFeed(nodes)) {
            WebApi.getInstance().syncWithWeb();
        }
    }

    @Override
    public void close() {
        server.stop();
        System.clearProperty(WebApi.FEED_URL_PROPERTY);
    }
}
