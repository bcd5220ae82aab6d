package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for the backend's item store: fills BackendServer.items with a small starting set of
 * image items (their media served by the stand-in at /media/...) and answers the latest-items
 * endpoint. The helpers here (add, visible, newestFirst, page) serve every item endpoint.
 */
public final class Items {

    /** Language flags the app sends as a bit mask in "language" (app.locale.LanguageList). */
    private static final String[] LANGUAGES = {"en", "es", "pt", "it", "fr", "pl", "ru", "nl", "de"};

    private Items() {
    }

    public static void install(BackendServer s) {
        long now = System.currentTimeMillis() / 1000;
        String[][] seed = {
                {"When the code compiles on the first try", "coder", "programming,lol"},
                {"Monday morning mood", "sleepycat", "monday,cats"},
                {"Nobody: Me at 3 am", "nightowl", "sleep,lol"},
                {"Expectation vs reality", "memelord", "fail"},
                {"That one friend", "laughbox", "friends,lol"},
                {"Cats explaining physics", "sleepycat", "cats,science"},
                {"The diet starts tomorrow", "memelord", "food"},
                {"When the wifi drops", "coder", "internet,fail"},
                {"Weekend plans", "laughbox", "weekend"},
                {"Teacher: this won't be on the test", "nightowl", "school"},
                {"Dogs never lie", "woofer", "dogs"},
                {"Me explaining my code to the rubber duck", "coder", "programming"},
        };
        for (int i = 0; i < seed.length; i++) {
            long id = 1001 + i;
            int votes = 40 + 37 * i % 200;
            add(s, id, seed[i][0], seed[i][1], seed[i][2].split(","), votes, votes * (55 + 7 * i % 40) / 100,
                    now - 3600L * (i + 1), "en");
        }
        s.on("item/get_items", call -> {
            int quantity = (int) call.longParam("quantity", -1);
            int language = (int) call.longParam("language", -1);
            if (quantity <= 0 || language <= 0) return new JSONObject().put("stat", BackendServer.BAD_PARAMS);
            long before = call.longParam("date_timestamp", 0);
            List<JSONObject> items = newestFirst(visible(s, call, item -> before <= 0 || item.optLong("timestamp") < before));
            return new JSONObject().put("stat", BackendServer.OK).put("items", page(items, 0, quantity));
        });
    }

    /** Adds (or replaces) one published image item; its image and thumbnail are /media/ names. */
    public static JSONObject add(BackendServer s, long id, String title, String uploader, String[] tags,
                                 int votes, int positiveVotes, long timestampSeconds, String language) {
        JSONObject item = new JSONObject();
        try {
            item.put("id", id).put("type", 1).put("title", title).put("uploader", uploader)
                    .put("tags", new JSONArray(tags)).put("votes", votes).put("pvotes", positiveVotes)
                    .put("timestamp", timestampSeconds).put("language", language).put("status", 1)
                    .put("total_comments", 0)
                    .put("url", s.baseUrl() + "/media/item-" + id + ".png")
                    .put("thumbnail", s.baseUrl() + "/media/item-" + id + "-thumb.png");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        s.items.put(id, item);
        return item;
    }

    /**
     * Adds (or replaces) one published video item: type 3 plays on a tap, type 2 (animated) plays
     * by itself. url names the video file, preview its still image (both /media/ names).
     */
    public static JSONObject addVideo(BackendServer s, long id, String title, String uploader, String[] tags,
                                      int type, long timestampSeconds) {
        JSONObject item = add(s, id, title, uploader, tags, 0, 0, timestampSeconds, "en");
        try {
            item.put("type", type).put("url", s.baseUrl() + "/media/item-" + id + ".mp4")
                    .put("preview", s.baseUrl() + "/media/item-" + id + "-preview.png");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return item;
    }

    /** Takes an item out of the store. */
    public static void remove(BackendServer s, long id) {
        s.items.remove(id);
    }

    /**
     * Published items in the languages of the request's "language" mask (all when absent),
     * without those the device registered as seen when "only_new" is 1, that also pass the filter.
     */
    public static List<JSONObject> visible(BackendServer s, BackendServer.Call call, Predicate<JSONObject> filter) {
        return visible(s, call.params, filter);
    }

    public static List<JSONObject> visible(BackendServer s, Map<String, String> params, Predicate<JSONObject> filter) {
        long mask;
        try {
            mask = Long.parseLong(params.getOrDefault("language", "-1"));
        } catch (NumberFormatException e) {
            mask = -1;
        }
        Set<Long> seen = "1".equals(params.get("only_new"))
                ? s.seenItems.getOrDefault(params.getOrDefault("device_id", ""), Collections.emptySet())
                : Collections.emptySet();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : s.items.values()) {
            if (item.optInt("status", 1) != 1 || seen.contains(item.optLong("id"))) continue;
            if (mask > 0 && (mask & languageFlag(item.optString("language"))) == 0) continue;
            if (filter.test(item)) out.add(item);
        }
        return out;
    }

    public static List<JSONObject> newestFirst(List<JSONObject> items) {
        items.sort(Comparator.comparingLong((JSONObject item) -> item.optLong("timestamp")).reversed()
                .thenComparing(Comparator.comparingLong((JSONObject item) -> item.optLong("id")).reversed()));
        return items;
    }

    /** The items from index start (0-based), at most count of them, as a JSON array. */
    public static JSONArray page(List<JSONObject> items, int start, int count) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(start, 0); i < items.size() && i < start + count; i++) out.put(items.get(i));
        return out;
    }

    private static long languageFlag(String code) {
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equalsIgnoreCase(code)) return 1L << i;
        }
        return 0;
    }
}
