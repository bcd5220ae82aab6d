package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend's social side: tag and user search, the user ranking, follows
 * (subscriptions/*) and the stats of each user (stats/send_stats). Answers are computed from the
 * shared items (their uploaders, tags and votes), the accounts and the follows kept here in memory.
 */
public final class Social {

    /** Status the app handles when a user may not follow anyone else. */
    public static final int FOLLOW_LIMIT = 6000;
    /** Stats the server adds the sent value to; the others are set to the value sent. */
    private static final Set<Integer> COUNTED = Set.of(200, 300, 700, 900, 1000, 3000);
    private static final long WEEK_SECONDS = 7 * 24 * 3600L;
    private static final Map<BackendServer, Social> BY_SERVER = new ConcurrentHashMap<>();

    private final BackendServer server;
    /** Follower (lower-cased name) to the names it follows, in the order followed. */
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    /** Names of users that touched these endpoints or were followed, besides the uploaders. */
    private final Set<String> known = ConcurrentHashMap.newKeySet();
    /** Stats per user name: stat id to value. */
    private final Map<String, Map<Integer, Integer>> stats = new ConcurrentHashMap<>();
    /** How many users one user may follow. */
    public volatile int followLimit = 1000;

    private Social(BackendServer server) {
        this.server = server;
    }

    public static Social of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    static void install(BackendServer s) {
        Social social = new Social(s);
        BY_SERVER.put(s, social);
        s.on("tag/get_popular_tags", social::popularTags);
        s.on("tag/search_tags", social::searchTags);
        s.on("user_profile/search_users", social::searchUsers);
        // The app asks for "https://api.example//stats/get_ranking": real servers merge the doubled
        // slash, while this one's URI parsing reads "//stats" as a host and leaves "/get_ranking".
        s.on("stats/get_ranking", social::ranking);
        s.on("get_ranking", social::ranking);
        s.on("subscriptions/get_users_followed_by_me", call -> social.myList(call, true));
        s.on("subscriptions/get_my_followers", call -> social.myList(call, false));
        s.on("subscriptions/get_users_followed_by_user", call -> social.list(call, call.param("username"), true));
        s.on("subscriptions/get_user_followers", call -> social.list(call, call.param("username"), false));
        s.on("subscriptions/follow_user", call -> social.follow(call, true));
        s.on("subscriptions/unfollow_user", call -> social.follow(call, false));
        s.on("subscriptions/get_subscription_items", social::subscriptionItems);
        s.on("stats/send_stats", social::sendStats);
    }

    /** Makes a user known to search and ranking (as signing up or uploading would). */
    public void addUser(String username) {
        known.add(username);
    }

    /** Makes follower follow followed, as the follow endpoint would. */
    public void follow(String follower, String followed) {
        known.add(follower);
        known.add(followed);
        if (follows.computeIfAbsent(lower(follower), k -> new LinkedHashSet<>()).add(followed)) NewsFeed.followed(server, follower, followed);
    }

    public boolean follows(String follower, String followed) {
        for (String name : follows.getOrDefault(lower(follower), Set.of())) {
            if (name.equalsIgnoreCase(followed)) return true;
        }
        return false;
    }

    /** How many users this user follows, and how many follow it. */
    public int followingCount(String username) {
        return follows.getOrDefault(lower(username), Set.of()).size();
    }

    public int followersCount(String username) {
        return followersOf(username).size();
    }

    /** The user's position in the all-time ranking, 0 when not ranked. */
    public int rankOf(String username) throws Exception {
        JSONArray positions = ranking(false, username);
        for (int i = 0; i < positions.length(); i++) {
            if (positions.getJSONObject(i).getBoolean("requesting_user")) return positions.getJSONObject(i).getInt("position");
        }
        return 0;
    }

    /** The stats the server holds for a user (id to value). */
    public Map<Integer, Integer> statsOf(String username) {
        return stats.getOrDefault(lower(username), Map.of());
    }

    // ---- tags and users

    private JSONObject popularTags(BackendServer.Call call) throws Exception {
        if (call.longParam("language", -1) <= 0) return stat(BackendServer.BAD_PARAMS);
        return stat(BackendServer.OK).put("tags", new JSONArray(tagCounts(call).keySet()));
    }

    private JSONObject searchTags(BackendServer.Call call) throws Exception {
        String query = lower(call.param("query")).trim();
        if (query.isEmpty() || call.longParam("language", -1) <= 0) return stat(BackendServer.BAD_PARAMS);
        JSONArray tags = new JSONArray();
        for (String tag : tagCounts(call).keySet()) {
            if (tag.contains(query)) tags.put(tag);
        }
        return stat(BackendServer.OK).put("tags", tags);
    }

    /** Tags of the items visible in the call's languages, most used first. */
    private Map<String, Integer> tagCounts(BackendServer.Call call) {
        Map<String, Integer> counts = new TreeMap<>();
        for (JSONObject item : Items.visible(server, call, item -> true)) {
            JSONArray tags = item.optJSONArray("tags");
            for (int i = 0; tags != null && i < tags.length(); i++) {
                counts.merge(lower(tags.optString(i)), 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        Map<String, Integer> out = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : sorted) out.put(e.getKey(), e.getValue());
        return out;
    }

    private JSONObject searchUsers(BackendServer.Call call) throws Exception {
        String query = lower(call.param("query")).trim();
        if (query.length() < 3) return stat(BackendServer.BAD_PARAMS);
        JSONArray users = new JSONArray();
        for (String name : users()) {
            if (lower(name).contains(query)) users.put(name);
        }
        return stat(BackendServer.OK).put("users", users);
    }

    /** Every user known: uploaders of items, accounts seen here and follows, sorted by name. */
    private Collection<String> users() {
        Map<String, String> byLower = new TreeMap<>();
        for (JSONObject item : server.items.values()) {
            String uploader = item.optString("uploader", "");
            if (!uploader.isEmpty()) byLower.putIfAbsent(lower(uploader), uploader);
        }
        for (String name : known) byLower.putIfAbsent(lower(name), name);
        return byLower.values();
    }

    // ---- ranking

    /** Users by score: the positive votes of their items, of the last week for type=week. */
    private JSONObject ranking(BackendServer.Call call) throws Exception {
        return stat(BackendServer.OK).put("ranking_positions", ranking("week".equals(call.param("type")), me(call)));
    }

    private JSONArray ranking(boolean week, String me) throws Exception {
        long since = week ? System.currentTimeMillis() / 1000 - WEEK_SECONDS : Long.MIN_VALUE;
        Map<String, Integer> scores = new TreeMap<>();
        for (String name : users()) scores.put(lower(name), 0);
        Map<String, String> names = new LinkedHashMap<>();
        for (String name : users()) names.put(lower(name), name);
        for (JSONObject item : server.items.values()) {
            if (item.optInt("status", 1) != 1 || item.optLong("timestamp") < since) continue;
            scores.merge(lower(item.optString("uploader")), item.optInt("pvotes"), Integer::sum);
        }
        List<String> order = new ArrayList<>(scores.keySet());
        order.removeIf(name -> scores.get(name) <= 0);
        order.sort(Comparator.comparing((String name) -> scores.get(name)).reversed().thenComparing(name -> name));
        JSONArray positions = new JSONArray();
        for (int i = 0; i < order.size() && i < 100; i++) {
            String name = order.get(i);
            positions.put(new JSONObject().put("position", i + 1).put("username", names.get(name))
                    .put("user_avatar_thumb", server.baseUrl() + "/media/avatar-" + name + ".png")
                    .put("score", scores.get(name)).put("requesting_user", name.equals(lower(me))));
        }
        return positions;
    }

    // ---- follows

    /** The session's user name, or null without a valid session. */
    private String me(BackendServer.Call call) {
        Long id = server.userOf(call);
        Accounts accounts = Accounts.of(server);
        Accounts.User user = id == null || accounts == null ? null : accounts.user(id);
        if (user == null) return null;
        known.add(user.username);
        return user.username;
    }

    private JSONObject myList(BackendServer.Call call, boolean following) throws Exception {
        String me = me(call);
        return me == null ? stat(BackendServer.SESSION_INVALID) : list(call, me, following);
    }

    private JSONObject list(BackendServer.Call call, String username, boolean following) throws Exception {
        String me = me(call);
        if (username == null) return stat(BackendServer.BAD_PARAMS);
        int offset = (int) call.longParam("offset", -1), quantity = (int) call.longParam("quantity", -1);
        if (offset < 0 || quantity <= 0) return stat(BackendServer.BAD_PARAMS);
        List<String> names = following ? new ArrayList<>(follows.getOrDefault(lower(username), Set.of())) : followersOf(username);
        JSONArray users = new JSONArray();
        for (int i = offset; i < names.size() && i < offset + quantity; i++) {
            String name = names.get(i);
            users.put(new JSONObject().put("username", name)
                    .put("avatar_url", server.baseUrl() + "/media/avatar-" + lower(name) + ".png")
                    .put("is_followed", me != null && follows(me, name))
                    .put("followers_count", followersOf(name).size()).put("uploads_count", uploads(name)));
        }
        return stat(BackendServer.OK).put("users", users).put("total_count", names.size());
    }

    private List<String> followersOf(String username) {
        Map<String, String> names = new TreeMap<>();
        for (String name : users()) names.put(lower(name), name);
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (follows(e.getKey(), username)) out.add(names.getOrDefault(e.getKey(), e.getKey()));
        }
        out.sort(String.CASE_INSENSITIVE_ORDER);
        return out;
    }

    private int uploads(String username) {
        int count = 0;
        for (JSONObject item : server.items.values()) {
            if (item.optString("uploader").equalsIgnoreCase(username)) count++;
        }
        return count;
    }

    private JSONObject follow(BackendServer.Call call, boolean follow) throws Exception {
        String me = me(call);
        if (me == null) return stat(BackendServer.SESSION_INVALID);
        String target = call.param("username");
        if (target == null || target.equalsIgnoreCase(me) || !exists(target)) return stat(BackendServer.BAD_PARAMS);
        Set<String> mine = follows.computeIfAbsent(lower(me), k -> new LinkedHashSet<>());
        synchronized (mine) {
            if (!follow) {
                mine.removeIf(name -> name.equalsIgnoreCase(target));
            } else if (!follows(me, target)) {
                if (mine.size() >= followLimit) return stat(FOLLOW_LIMIT);
                mine.add(target);
                NewsFeed.followed(server, me, target);
            }
        }
        return stat(BackendServer.OK);
    }

    private boolean exists(String username) {
        for (String name : users()) {
            if (name.equalsIgnoreCase(username)) return true;
        }
        Accounts accounts = Accounts.of(server);
        return accounts != null && accounts.userNamed(username) != null;
    }

    /** Items of the users the session's user follows, newest first, before date_timestamp. */
    private JSONObject subscriptionItems(BackendServer.Call call) throws Exception {
        String me = me(call);
        if (me == null) return stat(BackendServer.SESSION_INVALID);
        int quantity = (int) call.longParam("quantity", -1);
        if (quantity <= 0 || call.longParam("language", -1) <= 0) return stat(BackendServer.BAD_PARAMS);
        long before = call.longParam("date_timestamp", 0);
        List<JSONObject> items = Items.newestFirst(Items.visible(server, call,
                item -> follows(me, item.optString("uploader")) && (before <= 0 || item.optLong("timestamp") < before)));
        return stat(BackendServer.OK).put("items", Items.page(items, 0, quantity));
    }

    // ---- stats

    /**
     * Counted stats add the sent value, the others take it; the answer lists every stat the server
     * holds for the user, with those it computes itself (uploads published, followers, ranking).
     */
    private JSONObject sendStats(BackendServer.Call call) throws Exception {
        String me = me(call);
        if (me == null) return stat(BackendServer.SESSION_INVALID);
        JSONArray sent;
        try {
            sent = new JSONArray(call.params.getOrDefault("stats", ""));
        } catch (Exception e) {
            return stat(BackendServer.BAD_PARAMS);
        }
        Map<Integer, Integer> mine = stats.computeIfAbsent(lower(me), k -> new ConcurrentHashMap<>());
        for (int i = 0; i < sent.length(); i++) {
            JSONObject stat = sent.getJSONObject(i);
            int id = stat.getInt("id"), value = stat.getInt("value");
            if (COUNTED.contains(id)) mine.merge(id, value, Integer::sum);
            else mine.put(id, value);
        }
        mine.put(100, 1);
        mine.put(3100, uploads(me));
        mine.put(3500, followersOf(me).size());
        JSONArray weekly = ranking(true, me);
        for (int i = 0; i < weekly.length(); i++) {
            if (weekly.getJSONObject(i).getBoolean("requesting_user")) {
                mine.merge(3600, weekly.getJSONObject(i).getInt("position"), Math::min);
            }
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, Integer> e : new TreeMap<>(mine).entrySet()) {
            out.put(new JSONObject().put("id", e.getKey()).put("value", e.getValue()));
        }
        return stat(BackendServer.OK).put("stats", out);
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static JSONObject stat(int code) throws Exception {
        return new JSONObject().put("stat", code);
    }
}
