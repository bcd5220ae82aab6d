package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the backend's moderation and ignored-users endpoints: the queue of items awaiting
 * moderation (shared items with status 2) and the moderators' votes, which publish (status 1) or
 * reject (status 0) an item once enough of them agree; the score that gates moderation (the
 * positive votes of the user's published items, sent in the profile by {@link Profiles}); and the
 * per-user ignored-users list, versioned, synced in pages.
 */
public final class Moderation {

    /** Status for a user name that names no account. */
    public static final int USER_NOT_FOUND = 4000;
    /** Status for a vote on an item that is not awaiting moderation. */
    public static final int NOT_IN_MODERATION = 4002;

    private static final Map<BackendServer, Moderation> BY_SERVER = new ConcurrentHashMap<>();

    private final BackendServer server;
    /** Item id to the moderation votes on it: user id to -2 report, -1 down, 0 skip, 1 up. */
    private final Map<Long, Map<Long, Integer>> votes = new ConcurrentHashMap<>();
    /** Ignored names (lower case) and the list's version, per user id. */
    private final Map<Long, TreeSet<String>> ignored = new ConcurrentHashMap<>();
    private final Map<Long, Integer> versions = new ConcurrentHashMap<>();
    /** Number of sync_ignored_users calls answered ok. */
    public final AtomicInteger ignoredSyncs = new AtomicInteger();
    /** Score a user needs to moderate. */
    public volatile int minScoreToModerate = 100;
    /** Net votes (up minus down and reports) that publish, or their negative that rejects. */
    public volatile int votesToDecide = 3;

    private Moderation(BackendServer server) {
        this.server = server;
    }

    public static Moderation of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    static void install(BackendServer s) {
        Moderation moderation = new Moderation(s);
        BY_SERVER.put(s, moderation);
        s.on("item/get_items_to_moderate", moderation::itemsToModerate);
        s.on("item/moderate_item", moderation::moderateItem);
        s.on("user_profile/sync_ignored_users", moderation::syncIgnored);
    }

    /** Adds an item awaiting moderation (an item of the shared store with status 2). */
    public JSONObject addToModerate(long id, String title, String uploader, long timestampSeconds) {
        JSONObject item = Items.add(server, id, title, uploader, new String[0], 0, 0, timestampSeconds, "en");
        try {
            item.put("status", 2);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return item;
    }

    /** The moderation vote the user gave the item, or null. */
    public Integer voteOf(long userId, long itemId) {
        return votes.getOrDefault(itemId, Map.of()).get(userId);
    }

    /** The names the user ignores, lower case, sorted. */
    public synchronized List<String> ignoredBy(long userId) {
        return new ArrayList<>(ignored.getOrDefault(userId, new TreeSet<>()));
    }

    /** Changes a user's list as another device would; the version moves on. */
    public synchronized void ignore(long userId, String name, boolean add) {
        TreeSet<String> list = ignored.computeIfAbsent(userId, k -> new TreeSet<>());
        if (add ? list.add(lower(name)) : list.remove(lower(name))) versions.merge(userId, 1, Integer::sum);
    }

    /** The user's score: the positive votes of the published items the user uploaded. */
    public int scoreOf(String username) {
        int score = 0;
        for (JSONObject item : server.items.values()) {
            if (item.optInt("status", 1) == 1 && username.equalsIgnoreCase(item.optString("uploader"))) {
                score += item.optInt("pvotes");
            }
        }
        return score;
    }

    /** Oldest first, those the user has not voted or skipped yet, at most quantity of them. */
    private JSONObject itemsToModerate(BackendServer.Call call) throws Exception {
        Long user = server.userOf(call);
        if (user == null) return stat(BackendServer.SESSION_INVALID);
        int quantity = (int) call.longParam("quantity", -1);
        if (quantity <= 0 || call.longParam("language", -1) <= 0) return stat(BackendServer.BAD_PARAMS);
        List<JSONObject> queue = new ArrayList<>();
        for (JSONObject item : server.items.values()) {
            if (item.optInt("status", 1) == 2 && voteOf(user, item.optLong("id")) == null) queue.add(item);
        }
        queue.sort((a, b) -> Long.compare(a.optLong("timestamp"), b.optLong("timestamp")));
        return stat(BackendServer.OK).put("items", Items.page(queue, 0, quantity));
    }

    private synchronized JSONObject moderateItem(BackendServer.Call call) throws Exception {
        Long user = server.userOf(call);
        if (user == null) return stat(BackendServer.SESSION_INVALID);
        long id = call.longParam("item_id", -1);
        int vote = (int) call.longParam("vote", 9);
        if (vote < -2 || vote > 1) return stat(BackendServer.BAD_PARAMS);
        JSONObject item = server.items.get(id);
        if (item == null || item.optInt("status", 1) != 2) return stat(NOT_IN_MODERATION);
        Map<Long, Integer> cast = votes.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
        cast.put(user, vote);
        int net = 0;
        for (int v : cast.values()) net += v == -2 ? -1 : v;
        if (net >= votesToDecide) {
            item.put("status", 1).put("timestamp", System.currentTimeMillis() / 1000);
        } else if (net <= -votesToDecide) {
            item.put("status", 0);
        }
        return stat(BackendServer.OK);
    }

    /**
     * Applies to_add and to_delete (a change moves the version on). When the version sent was the
     * current one the client is up to date; else the page of the list at offset is sent.
     */
    private synchronized JSONObject syncIgnored(BackendServer.Call call) throws Exception {
        Long user = server.userOf(call);
        if (user == null) return stat(BackendServer.SESSION_INVALID);
        int sent = (int) call.longParam("version", -1);
        int offset = (int) call.longParam("offset", -1), quantity = (int) call.longParam("quantity", -1);
        if (sent < 0 || offset < 0 || quantity <= 0) return stat(BackendServer.BAD_PARAMS);
        int before = versions.computeIfAbsent(user, k -> 1);
        for (String name : names(call.param("to_add"))) ignore(user, name, true);
        for (String name : names(call.param("to_delete"))) ignore(user, name, false);
        int version = versions.get(user);
        ignoredSyncs.incrementAndGet();
        JSONObject json = stat(BackendServer.OK).put("version", version);
        if (sent == before) return json.put("client_up_to_date", true).put("ignored_users", JSONObject.NULL);
        List<String> list = ignoredBy(user);
        JSONArray page = new JSONArray();
        for (int i = offset; i < list.size() && i < offset + quantity; i++) page.put(list.get(i));
        return json.put("client_up_to_date", false).put("ignored_users", page);
    }

    private static List<String> names(String jsonArray) throws Exception {
        List<String> out = new ArrayList<>();
        if (jsonArray == null || jsonArray.isEmpty()) return out;
        JSONArray array = new JSONArray(jsonArray);
        for (int i = 0; i < array.length(); i++) out.add(array.getString(i));
        return out;
    }

    private static String lower(String name) {
        return name.toLowerCase(Locale.US);
    }

    private static JSONObject stat(int code) throws Exception {
        return new JSONObject().put("stat", code);
    }
}
