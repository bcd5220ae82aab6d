package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend's gallery lists and votes: top items of a period (by votes), random
 * pages, items by tag, items by id, and rate_item, which records one vote per user and item.
 * Answers are computed from the shared items in BackendServer.items (see Items).
 */
public final class Gallery {

    /** The item was already voted by this user. */
    public static final int ALREADY_VOTED = 8010;
    /** No item has the id sent (the app shows "item not found" for 4xxx other than 4001). */
    public static final int ITEM_NOT_FOUND = 4000;
    /** Items per page of the random and by-tag lists. */
    public static final int PAGE_SIZE = 20;

    private static final Map<BackendServer, Gallery> BY_SERVER = new ConcurrentHashMap<>();

    private final BackendServer server;
    /** Votes per user id: item id to 1 (up) or 0 (down). */
    private final Map<Long, Map<Long, Integer>> votes = new ConcurrentHashMap<>();
    /** Seed of the random order, so the pages of one shuffle do not overlap. */
    public volatile long randomSeed = 5;

    private Gallery(BackendServer server) {
        this.server = server;
    }

    public static Gallery of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    static void install(BackendServer s) {
        Gallery gallery = new Gallery(s);
        BY_SERVER.put(s, gallery);
        s.on("item/get_top_items", gallery::top);
        s.on("item/get_random_items", gallery::random);
        s.on("item/get_items_by_tag", gallery::byTag);
        s.on("item/get_items_by_id", gallery::byIds);
        s.on("item/rate_item", gallery::rate);
    }

    /** The vote the user gave the item (1 up, 0 down), or null. */
    public Integer voteOf(long userId, long itemId) {
        return votes.getOrDefault(userId, Map.of()).get(itemId);
    }

    /** Records a vote as rate_item does (as when the user voted from another device). */
    public void recordVote(long userId, long itemId, int vote) {
        votes.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).put(itemId, vote);
    }

    /** Seconds a top period reaches back; Ever reaches back without limit. */
    static long periodSeconds(String period) {
        switch (period == null ? "" : period) {
            case "Day":
                return 86400L;
            case "Week":
                return 7 * 86400L;
            case "Month":
                return 30 * 86400L;
            case "Ever":
                return Long.MAX_VALUE;
            default:
                return -1;
        }
    }

    /** Items of the period, most votes first, from position start (1-based) up to end. */
    private JSONObject top(BackendServer.Call call) throws Exception {
        long reach = periodSeconds(call.param("period"));
        long start = call.longParam("start", -1), end = call.longParam("end", -1);
        if (reach < 0 || start < 1 || end < start || call.longParam("language", -1) <= 0) return stat(BackendServer.BAD_PARAMS);
        long since = reach == Long.MAX_VALUE ? Long.MIN_VALUE : System.currentTimeMillis() / 1000 - reach;
        List<JSONObject> items = Items.visible(server, call, item -> item.optLong("timestamp") >= since);
        items.sort(Comparator.comparingInt((JSONObject item) -> item.optInt("votes")).reversed()
                .thenComparing(Comparator.comparingLong((JSONObject item) -> item.optLong("id")).reversed()));
        return stat(BackendServer.OK).put("items", mine(call, Items.page(items, (int) start - 1, (int) (end - start))));
    }

    /** One shuffle of the items, served in pages of PAGE_SIZE; max_pages tells how many there are. */
    private JSONObject random(BackendServer.Call call) throws Exception {
        long page = call.longParam("page", -1);
        if (page < 1 || call.longParam("language", -1) <= 0) return stat(BackendServer.BAD_PARAMS);
        List<JSONObject> items = Items.visible(server, call, item -> true);
        items.sort(Comparator.comparingLong(item -> item.optLong("id")));
        Collections.shuffle(items, new Random(randomSeed));
        int pages = (items.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        return stat(BackendServer.OK).put("max_pages", pages)
                .put("items", mine(call, Items.page(items, (int) (page - 1) * PAGE_SIZE, PAGE_SIZE)));
    }

    /** Newest items carrying the tag, in pages of PAGE_SIZE from page 1. */
    private JSONObject byTag(BackendServer.Call call) throws Exception {
        String tag = call.param("tag");
        long page = call.longParam("page", -1);
        if (tag == null || tag.isEmpty() || page < 1 || call.longParam("language", -1) <= 0) return stat(BackendServer.BAD_PARAMS);
        String wanted = tag.toLowerCase(Locale.ROOT);
        List<JSONObject> items = Items.newestFirst(Items.visible(server, call, item -> {
            JSONArray tags = item.optJSONArray("tags");
            for (int i = 0; tags != null && i < tags.length(); i++) {
                if (tags.optString(i).toLowerCase(Locale.ROOT).equals(wanted)) return true;
            }
            return false;
        }));
        int from = (int) (page - 1) * PAGE_SIZE;
        return stat(BackendServer.OK).put("end_of_feed", from + PAGE_SIZE >= items.size())
                .put("items", mine(call, Items.page(items, from, PAGE_SIZE)));
    }

    /** The items named in item_IDs, in that order; ids of no item are left out. */
    private JSONObject byIds(BackendServer.Call call) throws Exception {
        JSONArray ids;
        try {
            ids = new JSONArray(call.param("item_IDs"));
        } catch (Exception e) {
            return stat(BackendServer.BAD_PARAMS);
        }
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject item = server.items.get(ids.optLong(i));
            if (item != null) items.add(item);
        }
        return stat(BackendServer.OK).put("items", mine(call, Items.page(items, 0, items.size())));
    }

    /** One vote per user and item: vote 1 adds a positive vote, 0 a negative one. */
    private JSONObject rate(BackendServer.Call call) throws Exception {
        Long user = server.userOf(call);
        if (user == null) return stat(BackendServer.SESSION_INVALID);
        long id = call.longParam("item_id", -1);
        long vote = call.longParam("vote", -1);
        if (vote != 0 && vote != 1) return stat(BackendServer.BAD_PARAMS);
        JSONObject item = server.items.get(id);
        if (item == null) return stat(ITEM_NOT_FOUND);
        Map<Long, Integer> mine = votes.computeIfAbsent(user, k -> new ConcurrentHashMap<>());
        synchronized (item) {
            if (mine.putIfAbsent(id, (int) vote) != null) return stat(ALREADY_VOTED);
            item.put("votes", item.optInt("votes") + 1);
            if (vote == 1) item.put("pvotes", item.optInt("pvotes") + 1);
        }
        return stat(BackendServer.OK);
    }

    /** The items as this caller sees them: those it voted carry voted 1. */
    private JSONArray mine(BackendServer.Call call, JSONArray items) throws Exception {
        Long user = server.userOf(call);
        Map<Long, Integer> voted = user == null ? Map.of() : votes.getOrDefault(user, Map.of());
        if (voted.isEmpty()) return items;
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            out.put(voted.containsKey(item.optLong("id")) ? new JSONObject(item.toString()).put("voted", 1) : item);
        }
        return out;
    }

    private static JSONObject stat(int code) throws Exception {
        return new JSONObject().put("stat", code);
    }
}
